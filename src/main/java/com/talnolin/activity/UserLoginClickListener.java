/*
 * Dispatches the login screen's clicks by view id. Password login reads the phone and password
 * fields, encodes the password and posts a login request; it then either saves the login or clears
 * the password field. Register and forgot password both record a "from" value and go to
 * UserRegisterIdentify. QQ and Sina start their authorizations with listeners that carry the flow
 * on.
 */
package com.talnolin.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.talnolin.R;
import com.talnolin.view.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Handles login, register, forgot password, QQ and Sina login on the login screen.
 */
final class UserLoginClickListener implements View.OnClickListener {

	private UserLogin login;

	UserLoginClickListener(UserLogin login) {
		this.login = login;
	}

	// 用户名密码登录，成功后保存登录信息并进入UserCenter
	private void loginWithPassword() {
		login.pendingPhone = login.phoneNumberEdit.getText().toString();
		login.pendingPassword = login.passwordEdit.getText().toString();
		// If either field is empty, this returns before any request is made.
		if (login.pendingPhone.length() == 0 || login.pendingPassword.length() == 0) {
			Toast.makeText(login, R.string.input_can_not_be_null, Toast.LENGTH_SHORT).show();
			return;
		}
		// The encoded value is both sent and passed to saveLogin, so the stored password matches
		// what the server received.
		String password = CommonUtils.encodePassword(login.pendingPassword);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "login"));
		params.add(new BasicNameValuePair("username", login.pendingPhone));
		params.add(new BasicNameValuePair("password", password));
		JSONObject json = login.httpClient.request("https://api.appserver.example/user.php", "POST", params);
		if (json == null) {
			Toast.makeText(login, R.string.please_check_network, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Toast.makeText(login, json.getString("message"), Toast.LENGTH_SHORT).show();
			if (json.getInt("success") == 1) {
				UserLogin.saveLogin(login, json, login.pendingPhone, password);
			} else {
				// On failure only the password is cleared, so the phone number stays for another
				// try.
				login.passwordEdit.setText("");
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	// 注册或找回密码都先验证手机号
	private void openIdentify(String from) {
		// commit writes "from" synchronously, so it is stored before the identify screen starts.
		login.prefsEditor.putString("from", from);
		login.prefsEditor.commit();
		login.startActivity(new Intent(login, UserRegisterIdentify.class));
		login.finish();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			loginWithPassword();
			break;
		case R.id.no_account:
			openIdentify("register");
			break;
		case R.id.btn_get_password:
			openIdentify("getPassword");
			break;
		case R.id.layout_login:
			((InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.qq_login:
			// With a valid QQ session the button logs out instead of logging in, so a tap after a
			// QQ login ends the session.
			if (!login.qqAuth.isSessionValid()) {
				login.qqAuth.login(login, "all", new UserLoginQqCallback(login));
			} else {
				login.qqAuth.logout(login);
			}
			break;
		case R.id.sina_login:
			login.weibo.anthorize(login, new UserLoginWeiboListener(login));
			break;
		default:
			break;
		}
	}
}
