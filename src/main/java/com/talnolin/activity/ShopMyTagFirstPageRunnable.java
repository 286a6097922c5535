/*
 * Posted to the UI thread by the load task; loads the shops first, then binds the adapter.
 */
package com.talnolin.activity;

final class ShopMyTagFirstPageRunnable implements Runnable {
	
	private ShopMyTagLoadTask task;
	
	ShopMyTagFirstPageRunnable(ShopMyTagLoadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.loadShops();
		task.activity.bindAdapter();
	}

}
