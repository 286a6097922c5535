package com.talnolin.activity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the QQ login result and stores openid and token when "ret" is "0".
 */
final class OpenLoginRequestCallback extends JsonCallbackListener {
	private OpenLoginClickListener clickListener;

	OpenLoginRequestCallback(OpenLoginClickListener clickListener,
			OpenLogin login) {
		super(login, (byte) 0);
		this.clickListener = clickListener;
	}

	@Override
	protected final void handleResult(JSONObject obj) {
		try {
			if (obj.getString("ret").equals("0")) {
				Log.v("ret", "  " + obj.getString("ret"));
				clickListener.login.openId = obj.getString("openid");
				clickListener.login.token = obj.getString("access_token");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// getSimpleUserInfo checks the login first, whatever the result, including after a JSON error.
		clickListener.login.getSimpleUserInfo();
	}
}
