/*
 * Reloads from the start: empties the list, sets replace mode, clears the unread flag and starts a
 * LoadBlogsTask.
 */
package com.talnolin.activity;

final class ResetAndLoadRunnable implements Runnable {
	private UserCenter activity;
	ResetAndLoadRunnable(UserCenter activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.resetList(0);
		UserCenter.replaceMode = true;
		activity.hasUnread = false;
		new LoadBlogsTask(activity).execute();
	}
}
