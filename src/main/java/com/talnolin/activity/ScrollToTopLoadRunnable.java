/*
 * Reloads from the start: empties the list, sets replace mode and starts loading. It then scrolls
 * to the first row without waiting for the data.
 */
package com.talnolin.activity;

final class ScrollToTopLoadRunnable implements Runnable {
	private UserCenter activity;
	ScrollToTopLoadRunnable(UserCenter activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.resetList(0);
		UserCenter.replaceMode = true;
		new LoadBlogsTask(activity).execute();
		activity.newsList.setSelection(0);
	}
}
