package com.talnolin.activity;

import android.content.Intent;

/**
 * The fixed "my mark" row opens the goods the user marked.
 */
final class ShuaiXuanCategoryListener implements br.com.dina.ui.widget.UITableView.ClickListener {
	private GoodShuaiXuan activity;

	ShuaiXuanCategoryListener(GoodShuaiXuan shuaiXuan) {
		activity = shuaiXuan;
	}

	@Override
	public final void onClick(int index) {
		// The index is ignored, so every row opens the same screen.
		Intent intent = new Intent();
		intent.setClass(activity, GoodsMyTag.class);
		activity.startActivity(intent);
	}
}
