/*
 * Receives messages for the registration screen and starts a RegisterOpenLoginTask when what is 0
 * or 2; every other value is ignored. Messages are handled on the looper thread the handler was
 * created on.
 */
package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;

final class RegisterHandler extends Handler {

	private UserRegister register;

	RegisterHandler(UserRegister register) {
		this.register = register;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			new RegisterOpenLoginTask(register).execute(new String[0]);
			break;
		case 2:
			new RegisterOpenLoginTask(register).execute(new String[0]);
			break;
		default:
			break;
		}
	}
}
