/*
 * Resets Withme's loaded count to 0 and marks it refreshing, both before starting an
 * AboutMeLoadTask.
 */
package com.talnolin.activity;

final class WithmeRefreshRunnable implements Runnable {

	private Withme withme;

	WithmeRefreshRunnable(Withme withme) {
		this.withme = withme;
	}

	@Override
	public final void run() {
		Withme.resetLoadedCount(withme, 0);
		withme.refreshing = true;
		new AboutMeLoadTask(withme).execute(new Void[0]);
	}
}
