/*
 * Handles the QQ login reply. When "ret" is "0", it copies the openid and access token onto the
 * OpenLogin activity. It then asks for the user's basic info.
 */
package com.talnolin.activity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class OpenLoginRequestCallback extends JsonCallbackListener {
	private OpenLoginClickListener clickListener;

	OpenLoginRequestCallback(OpenLoginClickListener clickListener,
			OpenLogin login) {
		super(login);
		this.clickListener = clickListener;
	}

	@Override
	protected final void handleResult(JSONObject result) {
		try {
			if (result.getString("ret").equals("0")) {
				Log.v("ret", "  " + result.getString("ret"));
				clickListener.login.openId = result.getString("openid");
				clickListener.login.token = result.getString("access_token");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// getSimpleUserInfo checks the login first, whatever the result, including after a JSON error.
		clickListener.login.getSimpleUserInfo();
	}
}
