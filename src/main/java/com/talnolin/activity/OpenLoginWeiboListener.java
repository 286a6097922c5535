/*
 * On success, stores the Sina uid as openId, the access token, and "sina" as opener on OpenLogin;
 * a cancel only shows a toast.
 */
package com.talnolin.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.talnolin.R;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Keeps the Sina authorization and lets the handler start binding the Sina account.
 */
final class OpenLoginWeiboListener implements WeiboAuthListener {

	private OpenLogin login;

	OpenLoginWeiboListener(OpenLogin login) {
		this.login = login;
	}

	@Override
	public final void onComplete(Bundle values) {
		login.openId = values.getString("uid");
		login.token = values.getString("access_token");
		login.opener = "sina";
		// Message 2 is sent only after all three fields are set, so the handler reads them
		// complete.
		login.handler.sendEmptyMessage(2);
	}

	@Override
	public final void onCancel() {
		Toast.makeText(login, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
	}
}
