package com.talnolin.activity;

import android.view.View;

/**
 * The shop button closes the filtered shop list.
 */
final class ShopResultClickListener implements View.OnClickListener {
	private ShaiXuanResulte activity;

	ShopResultClickListener(ShaiXuanResulte activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
