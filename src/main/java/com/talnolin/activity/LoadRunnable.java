/*
 * Loads the next page and appends it: clears the static replace flag, then starts a LoadBlogsTask.
 */
package com.talnolin.activity;

final class LoadRunnable implements Runnable {
	private UserCenter activity;
	LoadRunnable(UserCenter activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		UserCenter.replaceMode = false;
		new LoadBlogsTask(activity).execute();
	}
}
