/*
 * Back button handler for GoodsWaterfall: any click finishes the activity.
 */
package com.talnolin.activity;

import android.view.View;

final class GoodsWaterfallBackListener implements
		android.view.View.OnClickListener {
	private GoodsWaterfall activity;

	GoodsWaterfallBackListener(GoodsWaterfall waterfall) {
		activity = waterfall;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
