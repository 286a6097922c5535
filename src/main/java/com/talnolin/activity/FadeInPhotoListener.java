package com.talnolin.activity;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.talnolin.R;

final class FadeInPhotoListener extends SimpleImageLoadingListener {

	private ViewPhoto photo;

	FadeInPhotoListener(ViewPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final void onLoadingComplete(Bitmap loadedImage) {
		Animation anim = AnimationUtils.loadAnimation(photo, R.anim.fade_in);
		photo.photoView.setAnimation(anim);
		anim.start();
	}
}
