package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Starts the open login once the QQ user info (0) or the Sina authorization (2) is in.
 */
final class UserLoginHandler extends Handler {

	private UserLogin login;

	UserLoginHandler(UserLogin login) {
		this.login = login;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// QQ and Sina share one open login, and both set openId and token before sending. Other
		// codes are ignored.
		case 0:
		case 2:
			new OpenLoginTask(login).execute();
			break;
		default:
			break;
		}
	}
}
