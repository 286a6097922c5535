/*
 * Posted to the UI thread by the load task to load the first page of shops into the activity.
 */
package com.talnolin.activity;

final class ShopStreetFirstPageRunnable implements Runnable {
	
	private ShopStreetLoadTask task;
	
	ShopStreetFirstPageRunnable(ShopStreetLoadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		ShopStreetActivity.loadShops(task.activity);
	}

}
