/*
 * Fades in the product image once the image loader reports that it has loaded.
 */
package com.talnolin.activity;

import android.graphics.Bitmap;
import android.view.View;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.talnolin.R;

final class ProductImageLoadListener extends SimpleImageLoadingListener {
	private ProductsDetails details;

	ProductImageLoadListener(ProductsDetails details) {
		this.details = details;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Animation anim = AnimationUtils.loadAnimation(details, R.anim.fade_in);
		// The animation is set on details.goodsImage, not on the view passed to the callback.
		details.goodsImage.setAnimation(anim);
		anim.start();
	}
}
