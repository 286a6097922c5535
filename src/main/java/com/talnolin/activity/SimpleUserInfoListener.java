package com.talnolin.activity;

import com.tencent.tauth.IRequestListener;

import org.json.JSONObject;

/**
 * Once the QQ user info is in, lets the handler start binding the QQ account.
 */
final class SimpleUserInfoListener implements IRequestListener {

	private OpenLogin login;

	SimpleUserInfoListener(OpenLogin login, String scope, boolean needReAuth) {
		this.login = login;
	}

	@Override
	public final void onComplete(JSONObject response, Object state) {
		// The response is not read; only its arrival starts the binding.
		login.handler.sendEmptyMessage(0);
	}
}
