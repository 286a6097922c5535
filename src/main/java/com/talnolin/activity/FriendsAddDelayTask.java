package com.talnolin.activity;

/**
 * Posted 100 ms after FriendsAdd opens; there is nothing left for it to do.
 */
final class FriendsAddDelayTask implements Runnable {
	FriendsAddDelayTask(FriendsAdd activity) {
	}

	@Override
	public final void run() {
	}
}
