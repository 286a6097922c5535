/*
 * Sends the open login for UserRegister. A progress dialog is shown first, and the background step
 * sends openId, token, opener and gender as a GET. The UI step closes the dialog and shows the
 * server message; on status 1 it saves the session in the preferences and moves to UserCenter.
 * These four fields must be filled before execute is called.
 */
package com.talnolin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.talnolin.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * OpenLoginTask and OpenLoginRunnable for the register screen: logs in with the QQ or Sina account
 * and stores the same login information.
 */
final class RegisterOpenLoginTask extends AsyncTask<String, Integer, JSONObject> {

	private UserRegister register;

	RegisterOpenLoginTask(UserRegister register) {
		this.register = register;
	}

	@Override
	protected final void onPreExecute() {
		// Indeterminate and cancelable; onPostExecute dismisses it first on every path, including
		// a null response.
		register.progressDialog = ProgressDialog.show(register, null, null, true, true);
	}

	@Override
	protected final JSONObject doInBackground(String... args) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "openLogin"));
		params.add(new BasicNameValuePair("openid", register.openId));
		params.add(new BasicNameValuePair("token", register.token));
		params.add(new BasicNameValuePair("opener", register.opener));
		params.add(new BasicNameValuePair("sex", register.gender));
		return register.httpClient.makeHttpRequest("http://api.service.example/user.php", "GET", params);
	}

	@Override
	protected final void onPostExecute(JSONObject response) {
		register.progressDialog.dismiss();
		if (response == null) {
			Toast.makeText(register, R.string.please_check_network, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Toast.makeText(register, response.getString("message"), Toast.LENGTH_SHORT).show();
			// Only status 1 logs in; any other status just leaves the message toast. A missing key
			// throws a JSONException, which is logged and skips the rest.
			if (response.getInt("status") == 1) {
				int uid = response.getInt("uid");
				String username = response.getString("username");
				register.prefsEditor.putBoolean("autoLogin", true);
				register.prefsEditor.putString("nickname", username);
				register.prefsEditor.putString("userhead", response.getString("userhead"));
				register.prefsEditor.putString("username", username);
				// For an open login, the value stored under "password" is the token.
				register.prefsEditor.putString("password", register.token);
				register.prefsEditor.putInt("uid", uid);
				// The login time key is per user: uid 42 gives LastLoginTime42.
				register.prefsEditor.putLong("LastLoginTime" + uid, System.currentTimeMillis());
				register.prefsEditor.putString("qqopenid", response.getString("openid_qq"));
				register.prefsEditor.putString("sinaopenid", response.getString("openid_sina"));
				register.prefsEditor.putString("opener", register.opener);
				// commit writes synchronously, so the values are stored before UserCenter is
				// started.
				register.prefsEditor.commit();
				register.startActivity(new Intent(register, UserCenter.class));
				register.overridePendingTransition(R.anim.push_in, R.anim.push_out);
				register.finish();
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}
}
