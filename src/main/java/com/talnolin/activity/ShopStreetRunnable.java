package com.talnolin.activity;

/**
 * Builds the shop list adapter on the UI thread.
 */
final class ShopStreetRunnable implements Runnable {
	
	private ShopStreetLoadTask task;
	
	ShopStreetRunnable(ShopStreetLoadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		ShopStreetActivity.loadShops(task.activity);
	}

}
