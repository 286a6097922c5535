package com.talnolin.activity;

import com.tencent.tauth.IRequestListener;

import org.json.JSONObject;

/**
 * Takes the QQ user's nickname and sex, then lets the handler start the open login.
 */
final class LoginUserInfoListener implements IRequestListener {

	private UserLogin login;

	/**
	 * scope and needReAuth are not stored.
	 */
	LoginUserInfoListener(UserLogin login, String scope, boolean needReAuth) {
		this.login = login;
	}

	@Override
	public final void onComplete(JSONObject response, Object state) {
		login.nickname = response.optString("nickname");
		login.gender = UserLogin.parseGender(response);
		// Sent only after nickname and gender are set, so the handler can read them.
		login.handler.sendEmptyMessage(0);
	}
}
