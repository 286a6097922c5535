/*
 * On dialog confirmation, clears talnoLin's exiting flag, calls its exitApp, then saves the
 * hasloaded preference as false.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class SettingsLogoutListener implements DialogInterface.OnClickListener {

	private SettingsActivity activity;
	
	SettingsLogoutListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.talnoLin.exiting = false;
		activity.talnoLin.exitApp();
		activity.editor.putBoolean("hasloaded", false);
		activity.editor.commit();
	}

}
