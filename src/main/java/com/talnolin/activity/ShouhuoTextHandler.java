package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 fills the province and city from the user's profile.
 */
final class ShouhuoTextHandler extends Handler {
	private Shouhuo activity;

	ShouhuoTextHandler(Shouhuo shouhuo) {
		activity = shouhuo;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only province and city change; the other fields keep their text.
		if (msg.what == 1) {
			activity.provinceEdit.setText(activity.province);
			activity.cityEdit.setText(activity.city);
		}
	}
}
