package com.talnolin.activity;

final class StopRefreshRunnable implements Runnable {

	private Withme withme;

	StopRefreshRunnable(Withme withme) {
		this.withme = withme;
	}

	@Override
	public final void run() {
		withme.refreshing = false;
		new AboutMeLoadTask(withme).execute(new Void[0]);
	}
}
