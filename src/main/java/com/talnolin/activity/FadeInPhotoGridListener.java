/*
 * Fades in each grid cell once the image loader finishes its bitmap. The album screen held by the
 * adapter serves as the context for loading the fade_in animation resource.
 */
package com.talnolin.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.talnolin.R;

final class FadeInPhotoGridListener extends SimpleImageLoadingListener {

	private PhotoGridAdapter adapter;

	FadeInPhotoGridListener(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Animation anim = AnimationUtils.loadAnimation(adapter.viewAlbum,
				R.anim.fade_in);
		view.setAnimation(anim);
		anim.start();
	}

}
