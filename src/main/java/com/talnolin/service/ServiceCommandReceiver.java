package com.talnolin.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the chat screens' commands (cmd, ContactUserId, ThreadSleepTime) for the service.
 */
final class ServiceCommandReceiver extends BroadcastReceiver {
	private RunningBackgroundService service;

	ServiceCommandReceiver(RunningBackgroundService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Runs on the main thread; setCommand only stores the extras and wakes the poll thread.
		service.setCommand(intent);
	}
}
