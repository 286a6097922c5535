package com.talnolin.activity;

import android.content.Intent;

/**
 * Opens the classes of the tapped goods group, its gid passed as "index".
 */
final class ShuaiXuanGoodListener implements br.com.dina.ui.widget.UITableView.ClickListener {
	private GoodShuaiXuan activity;

	ShuaiXuanGoodListener(GoodShuaiXuan shuaiXuan) {
		activity = shuaiXuan;
	}

	@Override
	public final void onClick(int index) {
		Intent intent = new Intent();
		// Passes the group id, not the row number. The index must be within goodIds.
		intent.putExtra("index", activity.goodIds[index]);
		intent.setClass(activity, GoodCategory.class);
		activity.startActivity(intent);
	}
}
