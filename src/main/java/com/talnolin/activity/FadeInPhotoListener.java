/*
 * Plays the fade_in animation on a view when the image loader reports its image loaded. The
 * Context given is only used to load that animation, so any screen can share this listener.
 */
package com.talnolin.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.talnolin.R;

final class FadeInPhotoListener extends SimpleImageLoadingListener {

	private Context photo;

	FadeInPhotoListener(Context photo) {
		this.photo = photo;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Animation anim = AnimationUtils.loadAnimation(photo, R.anim.fade_in);
		view.setAnimation(anim);
		anim.start();
	}
}
