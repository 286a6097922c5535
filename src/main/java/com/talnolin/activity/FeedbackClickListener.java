/*
 * Handles the feedback screen's buttons. Back closes the activity. Submit escapes the typed
 * comment for JSON, rejects empty text with a toast, and checks for an available network before
 * handing the text to the activity's submit method.
 */
package com.talnolin.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.talnolin.R;
import com.talnolin.view.CommonUtils;

final class FeedbackClickListener implements android.view.View.OnClickListener {

	private SettingsFeedback activity;
	
	FeedbackClickListener(SettingsFeedback ac) {
		activity = ac;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				activity.finish();
				break;
			case R.id.btn_submit:
				// The empty check below applies to the escaped text.
				String msg = CommonUtils.escapeJsonString(activity.commentEdit.getText().toString());
				ConnectivityManager cManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cManager.getActiveNetworkInfo();
				if (msg.equals("") || msg == null) {
					Toast.makeText(
						activity,
						activity.getResources().getString(R.string.can_not_be_null),
						Toast.LENGTH_SHORT
					).show();
				} else {
					// If there is no active network, or it is reported unavailable, a network
					// toast is shown and nothing is sent.
					if (netInfo != null && netInfo.isAvailable()) {
						SettingsFeedback.submitFeedback(activity, msg);
					} else {
						Toast.makeText(
							activity,
							activity.getResources().getString(R.string.please_check_network),
							Toast.LENGTH_SHORT
						).show();
					}
				}
				break;
			default:
				break;
		}
	}

}
