package com.talnolin.activity;

import android.view.View;

/**
 * The menu button closes the category screen.
 */
final class CategoryMenuListener implements View.OnClickListener {
	private GoodCategory activity;

	CategoryMenuListener(GoodCategory category) {
		activity = category;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
