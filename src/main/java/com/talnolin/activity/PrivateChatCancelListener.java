/*
 * Dialog button that only closes the dialog, and its argument is ignored.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class PrivateChatCancelListener implements DialogInterface.OnClickListener {
	PrivateChatCancelListener(ChatClickListener chat) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
