/*
 * Closes the delete-confirmation dialog when Cancel is pressed; the DeleteClickListener passed in
 * is not kept.
 */
package com.talnolin.adapter;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	DialogCancelListener(DeleteClickListener deleteClick){
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
