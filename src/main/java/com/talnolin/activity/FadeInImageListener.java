/*
 * Plays the fade_in animation on a grid cell's image view each time the image loader finishes
 * loading into it. Loading failures and cancellations keep the base class's handlers, so they get
 * no animation.
 */
package com.talnolin.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.talnolin.R;

/**
 * Image Loading Animation
 */
final class FadeInImageListener extends SimpleImageLoadingListener {
	private AlbumGridAdapter adapter;
	
	FadeInImageListener(AlbumGridAdapter adapter){
		this.adapter=adapter;
	}
	
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		Animation animation=AnimationUtils.loadAnimation(adapter.userAlbum, R.anim.fade_in);
		view.setAnimation(animation);
		animation.start();
	}
}
