package com.talnolin.activity;

/**
 * Posted 100 ms after UserCenter is created; the progress bar is shown by the layout and hidden by
 * the cache or network load, so there is nothing left to do.
 */
final class InitRunnable implements Runnable {
	/**
	 * The activity argument is ignored.
	 */
	InitRunnable(UserCenter activity) {
	}

	@Override
	public final void run() {
	}
}
