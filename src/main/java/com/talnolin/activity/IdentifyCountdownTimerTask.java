/*
 * Ticks a countdown for UserRegisterIdentify: each timer run, on the Timer's thread, sends a
 * message with what 1 to countdownHandler, which handles it on its own thread.
 */
package com.talnolin.activity;

import android.os.Message;

import java.util.TimerTask;

final class IdentifyCountdownTimerTask extends TimerTask {
	private UserRegisterIdentify identify;
	IdentifyCountdownTimerTask(UserRegisterIdentify identify) {
		this.identify=identify;
	}
	@Override
	public final void run() {
		// The first run creates a Message; later runs take one from the pool and replace the
		// field.
		if (this.identify.countdownMessage == null) {
			this.identify.countdownMessage = new Message();
        } else {
        	this.identify.countdownMessage = Message.obtain();
        }
		this.identify.countdownMessage.what = 1;
		this.identify.countdownHandler.sendMessage(this.identify.countdownMessage);
	}

}
