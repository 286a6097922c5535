package com.talnolin.activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the QQ login result (openid in accessToken, the token in openId, as QqAuthCallback does)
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
			if (result.getString("ret").equals("0")) {
				login.accessToken = result.getString("openid");
				login.openId = result.getString("access_token");
				login.avatarUrl = "qq";
				login.prefsEditor.putString("openid", login.accessToken);
				login.prefsEditor.putString("token", login.openId);
				login.prefsEditor.commit();
				UserLogin.requestQqUserInfo(login);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
