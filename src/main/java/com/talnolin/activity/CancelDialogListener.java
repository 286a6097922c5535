/*
 * Negative button of the login prompt from AppMenuItemClickListener. It does nothing, so the
 * dialog just closes.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	CancelDialogListener(AppMenuItemClickListener parentListener) {		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		/**
		 * Empty
		 */

	}

}
