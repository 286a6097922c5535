/*
 * The dialog's positive action: the activity's application object ends the app, after which the
 * activity's preference editor records the reset.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

/**
 * Confirm button: leaves the app and saves "hasloaded" as false.
 */
final class SquareResetConfirmListener implements DialogInterface.OnClickListener {
	private PublicSquareActivity activity;

	SquareResetConfirmListener(PublicSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// exiting is cleared before exitApp is called, and the preference is committed only after
		// exitApp returns.
		activity.talnoLin.exiting = false;
		activity.talnoLin.exitApp();
		activity.prefsEditor.putBoolean("hasloaded", false);
		activity.prefsEditor.commit();
	}
}
