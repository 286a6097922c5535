package com.talnolin.activity;

import android.content.DialogInterface;

/**
 * Confirm button of the exit dialog: leaves the app, then clears "hasloaded" so data loads again.
 */
final class UserCenterExitListener implements DialogInterface.OnClickListener {
	private UserCenter activity;
	UserCenterExitListener(UserCenter activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// exiting is cleared before exitApp runs.
		activity.app.exiting = false;
		activity.app.exitApp();
		// Written after exitApp returns, so the next start finds hasloaded false.
		activity.prefsEditor.putBoolean("hasloaded", false);
    	activity.prefsEditor.commit();
	}
}
