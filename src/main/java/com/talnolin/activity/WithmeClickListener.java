/*
 * Opens the Withme screen after emptying the user center list and setting hasUnread to true, the
 * opposite of what ResetAndLoadRunnable sets.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

final class WithmeClickListener implements View.OnClickListener {
	private UserCenter activity;
	WithmeClickListener(UserCenter activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, Withme.class);
		activity.resetList(0);
		activity.hasUnread = true;
		activity.startActivity(intent);
	}
}
