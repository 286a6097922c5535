package com.talnolin.activity;

import android.view.View;

/**
 * Checks the entered code and goes on to the registration.
 */
final class IdentifyClickListener implements View.OnClickListener {

	private UserRegisterIdentify identify;

	IdentifyClickListener(UserRegisterIdentify identify) {
		this.identify = identify;
	}

	@Override
	public final void onClick(View v) {
		// The check lives in the static verifyIdentifyCode; this only passes the screen on.
		UserRegisterIdentify.verifyIdentifyCode(identify);
	}
}
