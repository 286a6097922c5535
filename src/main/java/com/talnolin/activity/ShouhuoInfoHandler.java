/*
 * When message 1 arrives, copies Shouhuo's saved name, province, city, district, address and
 * mobile fields into the form's edit texts; other messages only reach the base handler.
 */
package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 fills the form with the address saved for the log.
 */
final class ShouhuoInfoHandler extends Handler {
	private Shouhuo activity;

	ShouhuoInfoHandler(Shouhuo shouhuo) {
		activity = shouhuo;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.nameEdit.setText(activity.userName);
			activity.provinceEdit.setText(activity.province);
			activity.cityEdit.setText(activity.city);
			activity.districtEdit.setText(activity.district);
			activity.streetEdit.setText(activity.address);
			activity.phoneEdit.setText(activity.mobile);
		}
	}
}
