package com.talnolin.activity;

import android.content.DialogInterface;

/**
 * Cancel needs no work; the dialog closes on its own.
 */
final class RefreshCancelListener implements DialogInterface.OnClickListener {
	RefreshCancelListener(UserCenter activity) {
	}
	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
