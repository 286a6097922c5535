package com.talnolin.activity;

import android.graphics.Bitmap;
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
	public final void onLoadingComplete(Bitmap bitmap) {
		Animation animation=AnimationUtils.loadAnimation(adapter.userAlbum, R.anim.fade_in);
		// Animates the view of the most recently bound photo cell, which is not necessarily the
		// one whose image finished loading.
		adapter.holder.imageView.setAnimation(animation);
		animation.start();
	}
}
