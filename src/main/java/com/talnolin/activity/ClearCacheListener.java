/*
 * Handles a tap on the clear-cache table row by showing a confirmation dialog. Only the positive
 * button acts: ClearCacheOkListener reads this listener's activity field and starts the background
 * deletion.
 */
package com.talnolin.activity;

import android.app.AlertDialog;

import com.talnolin.R;

final class ClearCacheListener implements br.com.dina.ui.widget.UITableView.ClickListener {
	/**
	 * Package-visible so the OK-button listener can reach the activity and pass it to the task.
	 */
	final SettingsActivity activity;
	
	ClearCacheListener(SettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.system_info));
		builder.setMessage(activity.getResources().getString(R.string.confirm_clear_cache));
		builder.setPositiveButton(activity.getResources().getString(R.string.ok), new ClearCacheOkListener(this));
		builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new ClearCacheCancelListener(this));
		builder.show();
	}
}
