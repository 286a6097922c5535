/*
 * Dialog button listener that does nothing; clicking it only closes the dialog.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
	
	NoopDialogListener(Activity activity) {		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		/**
		 * Empty
		 */

	}
}
