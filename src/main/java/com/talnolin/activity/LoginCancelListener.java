/*
 * Finishes the login screen owned by the given OpenLoginTask when its progress dialog is
 * cancelled, for example with the back button.
 */
package com.talnolin.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class LoginCancelListener implements OnCancelListener {

	private OpenLoginTask task;

	LoginCancelListener(OpenLoginTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.login.finish();
	}
}
