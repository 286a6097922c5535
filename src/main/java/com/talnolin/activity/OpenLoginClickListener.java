/*
 * Click handler for the third-party login screen. Back closes the screen. The QQ and Sina buttons
 * set login.opener, then choose among unbinding, a toast, or starting that provider's login or
 * authorization. Both buttons use the same check on the stored openid.
 */
package com.talnolin.activity;

import android.view.View;
import android.widget.Toast;

import com.talnolin.R;

final class OpenLoginClickListener implements View.OnClickListener {
	OpenLogin login;

	OpenLoginClickListener(OpenLogin login) {
		this.login = login;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			login.finish();
			break;
		case R.id.btn_ok:
			login.opener = "qq";
			// Given a non-null value, the condition is true for an empty string or any text other
			// than "null". So this branch means an account for that provider is recorded.
			if (login.prefs.getString("qqopenid", null) != null
					&& (login.prefs.getString("qqopenid", null) == null
							|| login.prefs.getString("qqopenid", null)
									.length() <= 0 || login.prefs
							.getString("qqopenid", null).compareTo("null") != 0)) {
				// Unbinding happens only when the saved "opener" matches this provider. Otherwise
				// a short toast is shown.
				if (login.prefs.getString("opener", null) != null
						&& login.prefs.getString("opener", null).equals("qq")) {
					login.unbind();
				} else {
					Toast.makeText(login, "请先用QQ关联登陆", Toast.LENGTH_SHORT).show();
				}
			} else if (!login.tencentApi.isSessionValid()) {
				OpenLoginRequestCallback callback = new OpenLoginRequestCallback(
						this, login);
				login.tencentApi.login(login, "all", callback);
			} else {
				login.tencentApi.logout(login);
			}
			break;
		case R.id.btn_sina_ok:
			login.opener = "sina";
			if (login.prefs.getString("sinaopenid", null) != null
					&& (login.prefs.getString("sinaopenid", null) == null
							|| login.prefs.getString("sinaopenid", null)
									.length() <= 0 || login.prefs
							.getString("sinaopenid", null).compareTo("null") != 0)) {
				if (login.prefs.getString("opener", null) != null
						&& login.prefs.getString("opener", null).equals("sina")) {
					login.unbind();
				} else {
					Toast.makeText(login, "请先用sina关联登陆", Toast.LENGTH_SHORT).show();
				}
			} else {
				// For Sina there is no session check, and authorization always starts when no
				// account is stored.
				login.weiboApi.anthorize(login, new OpenLoginWeiboListener(login));
			}
			break;
		default:
			break;
		}
	}
}
