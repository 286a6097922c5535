package com.talnolin.activity;

import android.view.View;

/**
 * Done button of the friend picker: returns the selection, as the title's back button does.
 */
final class FinishClickListener implements View.OnClickListener {
	private AndFriends activity;

	FinishClickListener(AndFriends activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A fresh listener is created per click, so Done does exactly what the back button does.
		new EditBlogClickListener(activity).onClick(v);
	}
}
