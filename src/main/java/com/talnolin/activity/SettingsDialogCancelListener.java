/*
 * Acts as a dialog button listener that does nothing on click and keeps no reference to its
 * activity.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class SettingsDialogCancelListener implements DialogInterface.OnClickListener {

	SettingsDialogCancelListener(SettingsActivity activity) {
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
