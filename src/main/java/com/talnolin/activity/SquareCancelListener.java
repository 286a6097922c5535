/*
 * Dialog button that only closes the dialog, and its argument is ignored.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class SquareCancelListener implements DialogInterface.OnClickListener {
	SquareCancelListener(PublicSquareActivity activity) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
