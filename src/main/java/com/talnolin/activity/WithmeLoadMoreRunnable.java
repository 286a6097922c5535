/*
 * Starts an AboutMeLoadTask for Withme with refreshing cleared, keeping the loaded count that
 * WithmeRefreshRunnable resets.
 */
package com.talnolin.activity;

final class WithmeLoadMoreRunnable implements Runnable {

	private Withme withme;

	WithmeLoadMoreRunnable(Withme withme) {
		this.withme = withme;
	}

	@Override
	public final void run() {
		withme.refreshing = false;
		new AboutMeLoadTask(withme).execute(new Void[0]);
	}
}
