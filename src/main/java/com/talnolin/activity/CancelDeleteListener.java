/*
 * Negative-button handler for the delete confirmation; it keeps no state, and the dialog still
 * closes on the click.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {

	CancelDeleteListener(DeletePhotoListener owner) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
