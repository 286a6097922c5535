package com.talnolin.activity;

import android.content.DialogInterface;

/**
 * Confirm button: clears the app's loaded state and saves "hasloaded" as false.
 */
final class SquareResetConfirmListener implements DialogInterface.OnClickListener {
	private PublicSquareActivity activity;

	SquareResetConfirmListener(PublicSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.app.loaded = false;
		activity.app.reset();
		activity.prefsEditor.putBoolean("hasloaded", false);
		activity.prefsEditor.commit();
	}
}
