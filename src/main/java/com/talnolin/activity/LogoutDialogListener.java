/*
 * Confirms logout. It clears the app's exiting flag and calls exitApp, then commits "hasloaded" as
 * false in AppActivity's preferences.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class LogoutDialogListener implements DialogInterface.OnClickListener {

	private AppActivity activity;
	
	LogoutDialogListener(AppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.talnoLin.exiting = false;
		activity.talnoLin.exitApp();            
		activity.prefsEditor.putBoolean("hasloaded", false);
		activity.prefsEditor.commit();                 
		
	}

}
