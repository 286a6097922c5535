package com.talnolin.activity;

final class StartRefreshRunnable implements Runnable {

	private Withme withme;

	StartRefreshRunnable(Withme withme) {
		this.withme = withme;
	}

	@Override
	public final void run() {
		Withme.resetLoadedCount(withme, 0);
		withme.refreshing = true;
		new AboutMeLoadTask(withme).execute(new Void[0]);
	}
}
