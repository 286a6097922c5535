package com.talnolin.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.talnolin.R;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Keeps the Sina authorization (its uid as openId, with the access token, as QqAuthCallback does)
 * and lets the handler start the open login.
 */
final class UserLoginWeiboListener implements WeiboAuthListener {

	private UserLogin login;

	UserLoginWeiboListener(UserLogin login) {
		this.login = login;
	}

	@Override
	public final void onComplete(Bundle values) {
		login.openId = values.getString("uid");
		login.token = values.getString("access_token");
		login.opener = "sina";
		// Sina login requests no user info, so gender takes a fixed value.
		login.gender = "未知";
		login.prefsEditor.putString("openid", login.openId);
		login.prefsEditor.putString("token", login.token);
		login.prefsEditor.commit();
		// Sent only after all fields are set, since the open login reads them.
		login.handler.sendEmptyMessage(2);
	}

	@Override
	public final void onCancel() {
		Toast.makeText(login, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
	}
}
