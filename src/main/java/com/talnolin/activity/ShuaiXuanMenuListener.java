package com.talnolin.activity;

import android.view.View;

/**
 * The menu button closes the filter screen.
 */
final class ShuaiXuanMenuListener implements View.OnClickListener {
	private GoodShuaiXuan activity;

	ShuaiXuanMenuListener(GoodShuaiXuan shuaiXuan) {
		activity = shuaiXuan;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
