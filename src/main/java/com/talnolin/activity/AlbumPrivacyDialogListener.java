/*
 * Applies a pick from the album privacy dialog: indices 0, 1 and 2 become the activity's
 * visibility, then the privacy button is relabelled from the options array and the dialog
 * dismissed.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class AlbumPrivacyDialogListener implements DialogInterface.OnClickListener {

	private AlbumPrivacyClickListener parent;
	
	AlbumPrivacyDialogListener(AlbumPrivacyClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				parent.activity.albumVisibility = 0;
				break;
			case 1:
				parent.activity.albumVisibility = 1;
				break;
			case 2:
				parent.activity.albumVisibility = 2;
				break;
			// Any other index leaves the stored visibility unchanged.
			default:
				break;
		}
		parent.activity.privacyButton.setText(parent.activity.privacyOptions[parent.activity.albumVisibility]);
		dialog.dismiss();
	}

}
