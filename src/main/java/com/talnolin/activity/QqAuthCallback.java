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
				listener.register.accessToken = result.getString("openid");
				listener.register.openId = result.getString("access_token");
				listener.register.avatarUrl = "qq";
				listener.register.prefsEditor.putString("openid",
						listener.register.accessToken);
				listener.register.prefsEditor.putString("token",
						listener.register.openId);
				listener.register.prefsEditor.commit();
				UserRegister.requestQqUserInfo(listener.register);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
