/*
 * Updates the get-code button for a resend countdown on each message whose what is 1, working from
 * whole seconds elapsed since the activity's start time.
 */
package com.talnolin.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.talnolin.R;

final class CountdownHandler extends Handler {

	private SettingsEditPhoneNum activity;
	
	CountdownHandler(SettingsEditPhoneNum activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// 30-second countdown before the code can be requested again
				long now = System.currentTimeMillis();
				// For example, 12,500 ms elapsed gives diff 12 and shows 18; at diff 31 the timer
				// is stopped and the button is re-enabled.
				int diff = (int) ((now - activity.countdownStartTime) / 1000);
				if (diff <= 30) {
					String word = activity.getString(R.string.send_again) + "(" + (30 - diff) + ")";
					activity.getCodeButton.setText(word);
				} else {
					activity.stopCountdownTimerTask();
					activity.getCodeButton.setText(activity.getString(R.string.get_identify_text));
					activity.getCodeButton.setEnabled(true);
					activity.getCodeButton.setTextColor(Color.parseColor("#6B6B6B"));
					activity.getCodeButton.setBackgroundResource(R.drawable.loading_gray_btn_selector);
				}
				break;
			// Other message codes are ignored.
			default:
				break;
		}
		super.handleMessage(msg);
	}

}
