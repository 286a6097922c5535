package com.talnolin.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.talnolin.R;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Keeps the Sina authorization (its uid as openId, with the access token, as QqAuthCallback does)
 * and lets the handler start the open login.
 */
final class WeiboAuthCallback implements WeiboAuthListener {

	private UserRegister register;

	WeiboAuthCallback(UserRegister register) {
		this.register = register;
	}

	@Override
	public final void onComplete(Bundle values) {
		register.openId = values.getString("uid");
		register.token = values.getString("access_token");
		register.opener = "sina";
		// Sina login requests no user info, so gender takes a fixed value.
		register.gender = "未知";
		register.prefsEditor.putString("openid", register.openId);
		register.prefsEditor.putString("token", register.token);
		register.prefsEditor.commit();
		// Sent only after all fields are set, since the open login reads them.
		register.handler.sendEmptyMessage(2);
	}

	@Override
	public final void onCancel() {
		Toast.makeText(register, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
	}
}
