/*
 * Fades in one FlowView of the GoodsMyTag screen when its image finishes loading.
 */
package com.talnolin.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.talnolin.R;
import com.talnolin.view.FlowView;

final class GoodsMyTagImageLoadListener extends SimpleImageLoadingListener {
	/**
	 * Fixed at construction, so one listener is built per FlowView. The animation targets this
	 * view rather than the view argument of the callback.
	 */
	private final FlowView flowView;
	private GoodsMyTag activity;

	GoodsMyTagImageLoadListener(GoodsMyTag myTag, FlowView flowView) {
		activity = myTag;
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
