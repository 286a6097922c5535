package com.talnolin.activity;

/**
 * Loads the next page of the personal timeline.
 */
final class RefreshRunnable implements Runnable {
	private PersonalHomepage homepage;

	RefreshRunnable(PersonalHomepage homepage) {
		this.homepage = homepage;
	}

	@Override
	public final void run() {
		PersonalHomepage.loadingMore = true;
		new LoadPersonalDataTask(homepage).execute();
	}
}
