package com.talnolin.activity;

import android.content.DialogInterface;

/**
 * Confirm button of the exit dialog: leaves the app and saves "hasloaded" as false.
 */
final class HomepageExitListener implements DialogInterface.OnClickListener {
	private PersonalHomepage homepage;

	HomepageExitListener(PersonalHomepage homepage) {
		this.homepage = homepage;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The flag is committed before exitApp, so it is already written when the app exits.
		homepage.prefsEditor.putBoolean("hasloaded", false);
		homepage.prefsEditor.commit();
		homepage.app.exiting = false;
		homepage.app.exitApp();
	}
}
