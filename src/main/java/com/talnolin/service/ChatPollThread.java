package com.talnolin.service;

/**
 * Polls the chat server, then sleeps for the service's interval; a new command wakes it early.
 */
final class ChatPollThread extends Thread {
	private RunningBackgroundService service;

	ChatPollThread(RunningBackgroundService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		while (service.running) {
			service.poll();
			try {
				// An interrupt cuts the sleep short; the loop then polls again or ends.
				Thread.sleep(service.sleepTime);
			} catch (InterruptedException e) {
			}
		}
	}
}
