package com.talnolin.activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the QQ login result (openid and access token, as QqAuthCallback does)
 * and asks for the QQ user info.
 */
final class UserLoginQqCallback extends QqApiCallback {

	private UserLogin login;

	UserLoginQqCallback(UserLogin login) {
		super(login);
		this.login = login;
	}

	@Override
	protected final void handleResult(JSONObject result) {
		try {
			// ret is compared as text. Any value but "0" is ignored silently, and a missing key
			// throws JSONException.
			if (result.getString("ret").equals("0")) {
				login.openId = result.getString("openid");
				login.token = result.getString("access_token");
				login.opener = "qq";
				// Saved before the user info request starts.
				login.prefsEditor.putString("openid", login.openId);
				login.prefsEditor.putString("token", login.token);
				login.prefsEditor.commit();
				UserLogin.requestQqUserInfo(login);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
