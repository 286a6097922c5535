/*
 * Click handler on GoodsWaterfall that opens GoodsMyTag. It passes no extras and leaves the
 * waterfall screen open.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

final class GoodsWaterfallTagListener implements
		android.view.View.OnClickListener {
	private GoodsWaterfall activity;

	GoodsWaterfallTagListener(GoodsWaterfall waterfall) {
		activity = waterfall;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, GoodsMyTag.class);
		activity.startActivity(intent);
	}
}
