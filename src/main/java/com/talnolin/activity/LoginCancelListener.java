package com.talnolin.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class LoginCancelListener implements OnCancelListener {

	private LoginTask2 task;

	LoginCancelListener(LoginTask2 task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface arg0) {
		task.login.finish();
	}
}
