/*
 * Handles the QQ login result for the registration screen. When ret is the string 0, it stores the
 * open id, access token and qq provider on the register screen, then saves the open id and token
 * through its preferences editor. It then asks UserRegister to fetch the QQ user info. Other ret
 * values do nothing.
 */
package com.talnolin.activity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class QqAuthCallback extends QqApiCallback {

	private QqAuthClickListener listener;

	QqAuthCallback(QqAuthClickListener listener, UserRegister register) {
		super(register);
		this.listener = listener;
	}

	@Override
	protected final void handleResult(JSONObject result) {
		try {
			if (result.getString("ret").equals("0")) {
				Log.v("ret", "  " + result.getString("ret"));
				listener.register.openId = result.getString("openid");
				listener.register.token = result.getString("access_token");
				listener.register.opener = "qq";
				listener.register.prefsEditor.putString("openid",
						listener.register.openId);
				listener.register.prefsEditor.putString("token",
						listener.register.token);
				listener.register.prefsEditor.commit();
				UserRegister.requestQqUserInfo(listener.register);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
