/*
 * Dialog button that only closes the dialog, and its argument is ignored.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class ContactCancelListener implements DialogInterface.OnClickListener {
	ContactCancelListener(PrivateLetterContact contact) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
