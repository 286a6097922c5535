package com.talnolin.activity;

import com.tencent.tauth.IRequestListener;

import org.json.JSONObject;

/**
 * Takes the QQ user's nickname and sex, then lets the handler start the open login.
 */
final class RegisterUserInfoListener implements IRequestListener {

	private UserRegister register;

	RegisterUserInfoListener(UserRegister register, String scope, boolean needReAuth) {
		this.register = register;
	}

	@Override
	public final void onComplete(JSONObject response, Object state) {
		// optString gives "" when QQ returns no nickname.
		register.nickname = response.optString("nickname");
		register.gender = UserRegister.parseGender(response);
		// Sent only after both fields are set, since the open login sends the gender.
		register.handler.sendEmptyMessage(0);
	}
}
