package com.talnolin.activity;

import android.view.View;

/**
 * Asks for a code: for a registered number when the password is to be found, else for a new one.
 */
final class GetPasswordClickListener implements View.OnClickListener {

	private UserRegisterIdentify identify;

	GetPasswordClickListener(UserRegisterIdentify identify) {
		this.identify = identify;
	}

	@Override
	public final void onClick(View v) {
		// The constant comes first, so a null fromPage is treated as registration.
		if ("getPassword".equals(identify.fromPage)) {
			UserRegisterIdentify.requestIdentifyCode(identify);
		} else {
			UserRegisterIdentify.requestRegisterCode(identify);
		}
	}
}
