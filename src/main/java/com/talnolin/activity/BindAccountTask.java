/*
 * In the background, sends a bind request with the uid, open id, token and opener that OpenLogin
 * already holds. On the main thread it shows the server's message. When status is 1, it updates
 * the matching QQ or Sina row and stores the account keys in preferences.
 */
package com.talnolin.activity;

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
 * Binds the authorized QQ or Sina account to the user: the opposite of OpenLogin.unbind.
 */
final class BindAccountTask extends AsyncTask<String, Integer, JSONObject> {

	private OpenLogin login;

	BindAccountTask(OpenLogin login) {
		this.login = login;
	}

	@Override
	protected final JSONObject doInBackground(String... args) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "bind"));
		// Concatenating with "" turns the numeric uid into the parameter string.
		params.add(new BasicNameValuePair("uid", login.uid + ""));
		params.add(new BasicNameValuePair("openid", login.openId));
		params.add(new BasicNameValuePair("token", login.token));
		params.add(new BasicNameValuePair("opener", login.opener));
		return login.httpClient.request("http://api.sample-app.example/user.php", "GET", params);
	}

	@Override
	protected final void onPostExecute(JSONObject response) {
		// A null response is treated as a network failure, and nothing is changed.
		if (response == null) {
			Toast.makeText(login, R.string.please_check_network, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// The message is shown whatever the status; if "message" is missing, the JSONException
			// skips the rest.
			Toast.makeText(login, response.getString("message"), Toast.LENGTH_SHORT).show();
			if (response.getInt("status") == 1) {
				// Any opener other than "qq" is treated as Sina.
				if (login.opener.equals("qq")) {
					login.qqStatusText.setText("QQ号码已绑定");
					login.qqBindButton.setText("解除绑定");
					login.prefsEditor.putString("qqopenid", login.openId);
				} else {
					login.sinaStatusText.setText("Sina号码已绑定");
					login.sinaBindButton.setText("解除绑定");
					login.prefsEditor.putString("sinaopenid", login.openId);
				}
				// These three keys hold the most recently bound account; commit writes them before
				// returning.
				login.prefsEditor.putString("opener", login.opener);
				login.prefsEditor.putString("openid", login.openId);
				login.prefsEditor.putString("token", login.token);
				login.prefsEditor.commit();
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}
}
