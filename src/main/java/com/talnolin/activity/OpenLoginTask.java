/*
 * Wraps the open login in a cancelable progress dialog kept in login.dialog. onPreExecute shows
 * it, doInBackground only posts OpenLoginRunnable to the UI thread and returns null, and
 * onPostExecute dismisses the dialog. Cancelling the dialog finishes the login screen.
 */
package com.talnolin.activity;

import android.app.Dialog;
import android.os.AsyncTask;

import com.talnolin.R;

final class OpenLoginTask extends AsyncTask {

	UserLogin login;

	OpenLoginTask(UserLogin login) {
		this.login = login;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		login.runOnUiThread(new OpenLoginRunnable(this));
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		login.dialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		login.dialog = new Dialog(login, R.style.theme_dialog_alert);
		login.dialog.setContentView(R.layout.round_progresdialog);
		login.dialog.setCancelable(true);
		login.dialog.setOnCancelListener(new LoginCancelListener(this));
		login.dialog.show();
	}
}
