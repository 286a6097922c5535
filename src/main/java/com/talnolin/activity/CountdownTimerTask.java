/*
 * Runs on the timer's thread and sends a what=1 message to the activity's handler, so the handler
 * rather than the timer thread updates the countdown button.
 */
package com.talnolin.activity;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTimerTask extends TimerTask {

	private SettingsEditPhoneNum activity;
	
	CountdownTimerTask(SettingsEditPhoneNum activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (activity.message == null) {
            activity.message = new Message();
        } else {
            activity.message = Message.obtain();
        }
        activity.message.what = 1;
        activity.handler.sendMessage(activity.message);
       
	}
}
