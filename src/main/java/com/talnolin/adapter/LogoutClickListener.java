/*
 * Dialog listener that clears the stored username, password, uid and autoLogin in the host
 * adapter's preferences, asks the application object to exit, and then clears hasloaded.
 */
package com.talnolin.adapter;

import android.content.DialogInterface;

import com.talnolin.TalnoLin;

final class LogoutClickListener implements DialogInterface.OnClickListener {
	private LeftMenuAdapter host;

	LogoutClickListener(LeftMenuAdapter host) {
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		host.prefsEditor.putString("username", null);
		host.prefsEditor.putString("password", null);
		host.prefsEditor.putString("uid", null);
		host.prefsEditor.putBoolean("autoLogin", false);
		host.prefsEditor.commit();
		// The cast throws ClassCastException unless the application context is a TalnoLin.
		host.app = (TalnoLin) host.activity.getApplicationContext();
		host.app.exitApp();
		host.prefsEditor.putBoolean("hasloaded", false);
		host.prefsEditor.commit();
	}
}
