/*
 * Fades in one FlowView of the GoodsWaterfall screen when its image finishes loading. Failed and
 * cancelled loads are left to SimpleImageLoadingListener.
 */
package com.talnolin.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.talnolin.R;
import com.talnolin.view.FlowView;

final class GoodsWaterfallImageLoadListener extends SimpleImageLoadingListener {
	/**
	 * Bound at construction, so one listener is built per FlowView. The animation targets this
	 * view, not the view argument.
	 */
	private final FlowView flowView;
	private GoodsWaterfall activity;

	GoodsWaterfallImageLoadListener(GoodsWaterfall activity, FlowView flowView) {
		this.activity = activity;
		this.flowView = flowView;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Animation anim = AnimationUtils.loadAnimation(activity.context,
				R.anim.fade_in);
		flowView.setAnimation(anim);
		anim.start();
	}
}
