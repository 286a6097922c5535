/*
 * Fades in the GoodsDetails goods image once the image loader reports a finished load. The
 * animation is applied to activity.goodsImage, not to the view passed in. Failed and cancelled
 * loads are left to SimpleImageLoadingListener.
 */
package com.talnolin.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.talnolin.R;

final class GoodsDetailsImageLoadListener extends SimpleImageLoadingListener {
	private GoodsDetails activity;
	GoodsDetailsImageLoadListener(GoodsDetails goodsDetails) {
		activity = goodsDetails;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.fade_in);
		activity.goodsImage.setAnimation(anim);
		anim.start();
	}
}
