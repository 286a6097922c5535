/*
 * Performs the third-party login request for the login screen and acts on the reply. It sends the
 * open id, token, provider and gender held on task.login. On success it saves the session to the
 * com.talnolin preferences, opens UserCenter and finishes the login screen. OpenLoginTask posts it
 * to the UI thread, so the request, toasts and view changes all run there.
 */
package com.talnolin.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.talnolin.R;

final class OpenLoginRunnable implements Runnable {

	private OpenLoginTask task;

	OpenLoginRunnable(OpenLoginTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		JSONObject response;
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("o", "openLogin"));
		params.add(new BasicNameValuePair("openid", task.login.openId));
		params.add(new BasicNameValuePair("token", task.login.token));
		params.add(new BasicNameValuePair("opener", task.login.opener));
		params.add(new BasicNameValuePair("sex", task.login.gender));
		response = task.login.httpClient.makeHttpRequest(
				"http://api.service.example/user.php", "GET", params);
		// A null response means the request failed; only the network toast is shown.
		if (response == null) {
			Toast.makeText(
					task.login,
					task.login.getResources().getString(
							R.string.please_check_network), Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				// This endpoint reports its result under status, unlike the success key the photo
				// requests read.
				int status = response.getInt("status");
				final String message = response.getString("message");
				Intent intent;
				switch (status) {
				case 0:
					// On refusal the password box is cleared and the server message shown; the
					// screen stays open.
					task.login.passwordEdit.setText("");
					Toast.makeText(task.login, message, Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					final int uid = response.getInt("uid");
					final String username = response.getString("username") + "";
					final String qqOpenId = response.getString("openid_qq");
					final String weiboOpenId = response
							.getString("openid_sina");
					// The userhead value is held in pendingPassword and then saved under the
					// userhead key.
					task.login.pendingPassword = response.getString("userhead");
					Toast.makeText(task.login, message, Toast.LENGTH_SHORT)
							.show();
					task.login.prefs = task.login.getSharedPreferences(
							"com.talnolin", Context.MODE_PRIVATE);
					task.login.prefsEditor = task.login.prefs.edit();
					task.login.prefsEditor.putBoolean("autoLogin", true);
					task.login.prefsEditor.putString("nickname", username);
					task.login.prefsEditor.putString("userhead",
							task.login.pendingPassword);
					task.login.prefsEditor.putString("username", username);
					// The open-login token is what gets stored under password.
					task.login.prefsEditor.putString("password",
							task.login.token);
					task.login.prefsEditor.putInt("uid", uid);
					// The key is suffixed with the uid, so uid 42 writes LastLoginTime42 and each
					// account keeps its own timestamp.
					task.login.prefsEditor.putLong("LastLoginTime" + uid,
							System.currentTimeMillis());
					task.login.prefsEditor.putString("qqopenid", qqOpenId);
					task.login.prefsEditor.putString("sinaopenid", weiboOpenId);
					task.login.prefsEditor.putString("opener",
							task.login.opener);
					// commit writes synchronously, so the values are saved before UserCenter
					// starts.
					task.login.prefsEditor.commit();

					intent = new Intent(task.login, UserCenter.class);
					task.login.startActivity(intent);
					task.login.overridePendingTransition(R.anim.push_in,
							R.anim.push_out);
					task.login.finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}
}
