/*
 * Updates UserRegisterIdentify's get-code button on each message 1. While at most 30 seconds have
 * passed since countdownStartTime, it shows the seconds left. After that it stops the countdown
 * and puts the button back to its enabled get-code style.
 */
package com.talnolin.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.talnolin.R;

/**
 * Counts the resend button down for 30 seconds from the recorded start, as CountdownHandler does.
 */
final class IdentifyCountdownHandler extends Handler {

	private UserRegisterIdentify identify;

	IdentifyCountdownHandler(UserRegisterIdentify identify) {
		this.identify = identify;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Whole seconds since the start, truncated: 12.9 s gives 12, so the label ends in
			// (18).
			int diff = (int) ((System.currentTimeMillis() - identify.countdownStartTime) / 1000);
			if (diff <= 30) {
				identify.getCodeButton.setText(identify.getString(R.string.send_again) + "(" + (30 - diff) + ")");
			} else {
				UserRegisterIdentify.stopCountdown(identify);
				identify.getCodeButton.setText(identify.getString(R.string.get_identify_text));
				identify.getCodeButton.setEnabled(true);
				identify.getCodeButton.setTextColor(Color.parseColor("#6B6B6B"));
				identify.getCodeButton.setBackgroundResource(R.drawable.loading_gray_btn_selector);
			}
		}
		super.handleMessage(msg);
	}
}
