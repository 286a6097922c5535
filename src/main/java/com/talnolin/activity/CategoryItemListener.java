package com.talnolin.activity;

import android.content.Intent;

/**
 * Opens the goods of the tapped class, its cid passed as the waterfall's "tagid".
 */
final class CategoryItemListener implements br.com.dina.ui.widget.UITableView.ClickListener {
	private GoodCategory activity;

	CategoryItemListener(GoodCategory category) {
		activity = category;
	}

	@Override
	public final void onClick(int index) {
		Intent intent = new Intent();
		// index is the tapped row's index, so categoryIds must be in row order and cover every
		// row.
		intent.putExtra("tagid", activity.categoryIds[index]);
		intent.setClass(activity, GoodsWaterfall.class);
		activity.startActivity(intent);
	}
}
