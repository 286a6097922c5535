/*
 * Back button handler for GoodsMyTag: any click finishes the activity.
 */
package com.talnolin.activity;

import android.view.View;

final class GoodsMyTagBackListener implements android.view.View.OnClickListener {
	private GoodsMyTag activity;

	GoodsMyTagBackListener(GoodsMyTag myTag) {
		activity = myTag;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
