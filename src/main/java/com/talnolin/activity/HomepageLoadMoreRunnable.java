package com.talnolin.activity;

/**
 * Loads the next page of the personal timeline.
 */
final class HomepageLoadMoreRunnable implements Runnable {
	private PersonalHomepage homepage;

	HomepageLoadMoreRunnable(PersonalHomepage homepage) {
		this.homepage = homepage;
	}

	@Override
	public final void run() {
		// Set before the task starts, so onPostExecute refreshes the existing adapter instead of
		// replacing it.
		PersonalHomepage.loadingMore = true;
		new LoadPersonalDataTask(homepage).execute();
	}
}
