package com.talnolin.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.talnolin.R;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Keeps the Sina authorization (uid in accessToken, the token in openId, as QqAuthCallback does)
 * and lets the handler start the open login.
 */
final class WeiboAuthCallback implements WeiboAuthListener {

	private UserRegister register;

	WeiboAuthCallback(UserRegister register) {
		this.register = register;
	}

	@Override
	public final void onComplete(Bundle values) {
		register.accessToken = values.getString("uid");
		register.openId = values.getString("access_token");
		register.avatarUrl = "sina";
		register.gender = "未知";
		register.prefsEditor.putString("openid", register.accessToken);
		register.prefsEditor.putString("token", register.openId);
		register.prefsEditor.commit();
		register.handler.sendEmptyMessage(2);
	}

	@Override
	public final void onCancel() {
		Toast.makeText(register, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
	}
}
