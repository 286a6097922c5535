package com.talnolin.activity;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
	
	NoopDialogListener(AppActivity activity) {		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		/**
		 * Empty
		 */

	}
}
