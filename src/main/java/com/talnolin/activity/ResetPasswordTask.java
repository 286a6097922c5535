/*
 * Reuses RegisterTask's checks and request, but with the resetPassword operation in place of
 * register and nickname. In the same background step it then sends a login with the phone number
 * and the encoded password.
 */
package com.talnolin.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sets a new password for the verified phone number, then logs the user in with it.
 */
final class ResetPasswordTask extends RegisterTask {

	ResetPasswordTask(UserRegister register) {
		super(register);
	}

	@Override
	final List<NameValuePair> params() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "resetPassword"));
		return params;
	}

	@Override
	protected final JSONObject doInBackground(String... args) {
		JSONObject json = super.doInBackground(args);
		// A null or failed reset result is returned unchanged, so onPostExecute shows its message
		// and saves nothing.
		if (json == null || json.optInt("success") != 1) {
			return json;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "login"));
		params.add(new BasicNameValuePair("username", register.pendingPhone));
		params.add(new BasicNameValuePair("password", password));
		return register.httpClient.request("https://api.appserver.example/user.php", "POST", params);
	}
}
