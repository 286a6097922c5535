/*
 * Cancel button of the exit dialog. It does nothing, so the app keeps running.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class UserCenterExitCancelListener implements DialogInterface.OnClickListener {
	UserCenterExitCancelListener(UserCenter activity) {
	}
	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
