/*
 * Confirm button that exits the app through the application object and then saves "hasloaded" as
 * false.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class ResetLoadedConfirmListener implements DialogInterface.OnClickListener {
	private PrivateLetterContact contact;

	ResetLoadedConfirmListener(PrivateLetterContact contact) {
		this.contact = contact;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		contact.app.exiting = false;
		contact.app.exitApp();
		// The flag is written after exitApp returns, and commit stores it at once.
		contact.prefsEditor.putBoolean("hasloaded", false);
		contact.prefsEditor.commit();
	}
}
