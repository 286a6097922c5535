package com.talnolin.activity;

import android.content.Intent;

/**
 * Opens the classes of the tapped goods group, its gid passed as "index".
 */
final class ShuaiXuanGoodListener implements br.com.dina.ui.widget.c {
	private GoodShuaiXuan activity;

	ShuaiXuanGoodListener(GoodShuaiXuan shuaiXuan) {
		activity = shuaiXuan;
	}

	@Override
	public final void a(int index) {
		Intent intent = new Intent();
		intent.putExtra("index", activity.goodIds[index]);
		intent.setClass(activity, GoodCategory.class);
		activity.startActivity(intent);
	}
}
