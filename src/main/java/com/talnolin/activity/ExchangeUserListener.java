/*
 * Handles a tap on the switch-account row by showing a confirmation dialog. Its positive button,
 * ExchangeUserOkListener, clears the saved session and returns to login.
 */
package com.talnolin.activity;

import android.app.AlertDialog;

import com.talnolin.R;

final class ExchangeUserListener implements br.com.dina.ui.widget.UITableView.ClickListener {
	/**
	 * Package-visible so ExchangeUserOkListener can use the activity's preference editor and its
	 * talnoLin object.
	 */
	final SettingsActivity activity;
	ExchangeUserListener(SettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.system_info));
		builder.setMessage(activity.getResources().getString(R.string.confirm_exchange_user));
		builder.setPositiveButton(activity.getResources().getString(R.string.ok), new ExchangeUserOkListener(this));
		builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new ExchangeUserCancelListener(this));
		builder.show();
	}
}
