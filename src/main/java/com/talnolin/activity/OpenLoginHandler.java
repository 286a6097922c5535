/*
 * Starts a BindAccountTask for message codes 0 and 2 and ignores every other code.
 */
package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;

final class OpenLoginHandler extends Handler {
	private OpenLogin login;

	OpenLoginHandler(OpenLogin login) {
		this.login = login;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			new BindAccountTask(login).execute(new String[0]);
			break;
		case 2:
			new BindAccountTask(login).execute(new String[0]);
			break;
		default:
			break;
		}
	}
}
