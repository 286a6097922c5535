/*
 * Sends UserRegister's form. onPreExecute reads and checks the nickname and password fields. The
 * background step posts params() plus the encoded password, phone number and code. onPostExecute
 * shows the server message and saves the login on success. params() is the hook a subclass
 * overrides to change the operation.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.talnolin.R;
import com.talnolin.view.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Registers the verified phone number with a nickname and password, then logs the new user in.
 */
class RegisterTask extends AsyncTask<String, Integer, JSONObject> {

	UserRegister register;
	String password;

	RegisterTask(UserRegister register) {
		this.register = register;
	}

	// 昵称在重置密码时隐藏，不需填写
	@Override
	protected final void onPreExecute() {
		register.pendingNickname = register.nicknameEdit.getText().toString();
		register.pendingPassword = register.passwordEdit.getText().toString();
		// An empty password always fails; an empty nickname with password "a" fails only while the
		// nickname field is visible.
		if (register.pendingPassword.length() == 0 || (register.pendingNickname.length() == 0
				&& register.nicknameEdit.getVisibility() == android.view.View.VISIBLE)) {
			Toast.makeText(register, R.string.uncomplete, Toast.LENGTH_SHORT).show();
			// Cancelling before execution starts keeps doInBackground and onPostExecute from
			// running for this task.
			cancel(true);
		} else if (!register.pendingPassword.equals(register.repeatPasswordEdit.getText().toString())) {
			Toast.makeText(register, R.string.password_not_same, Toast.LENGTH_SHORT).show();
			cancel(true);
		}
		// Encoded once here; the same value is sent and, on success, handed to saveLogin.
		password = CommonUtils.encodePassword(register.pendingPassword);
	}

	/**
	 * Package-visible so a subclass can replace the operation and leave out the nickname.
	 */
	List<NameValuePair> params() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "register"));
		params.add(new BasicNameValuePair("nickname", register.pendingNickname));
		return params;
	}

	@Override
	protected JSONObject doInBackground(String... args) {
		List<NameValuePair> params = params();
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("dst", register.pendingPhone));
		params.add(new BasicNameValuePair("code", register.pendingCode));
		return register.httpClient.request("https://api.server.example/user.php", "POST", params);
	}

	@Override
	protected final void onPostExecute(JSONObject json) {
		if (json == null) {
			Toast.makeText(register, R.string.please_check_network, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Toast.makeText(register, json.getString("message"), Toast.LENGTH_SHORT).show();
			if (json.getInt("success") == 1) {
				UserLogin.saveLogin(register, json, register.pendingPhone, password);
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}
}
