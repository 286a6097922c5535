package com.talnolin.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.talnolin.R;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Keeps the Sina authorization (uid in accessToken, the token in openId, as QqAuthCallback does)
 * and lets the handler start the open login.
 */
final class UserLoginWeiboListener implements WeiboAuthListener {

	private UserLogin login;

	UserLoginWeiboListener(UserLogin login) {
		this.login = login;
	}

	@Override
	public final void onComplete(Bundle values) {
		login.accessToken = values.getString("uid");
		login.openId = values.getString("access_token");
		login.avatarUrl = "sina";
		login.gender = "未知";
		login.prefsEditor.putString("openid", login.accessToken);
		login.prefsEditor.putString("token", login.openId);
		login.prefsEditor.commit();
		login.handler.sendEmptyMessage(2);
	}

	@Override
	public final void onCancel() {
		Toast.makeText(login, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
	}
}
