package com.talnolin.activity;

/**
 * Loads the next page of filtered shops, shows the list again and ends the list's loading state.
 */
final class ShopResultNextPageRunnable implements Runnable {
	private ShaiXuanResulte activity;

	ShopResultNextPageRunnable(ShaiXuanResulte activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Pages hold up to 20 shops, and the size is set before each load.
		ShaiXuanResulte.resetPageSize(activity, 20);
		ShaiXuanResulte.loadShops(activity);
		ShaiXuanResulte.showShops(activity);
		// Called last, once the shops are shown.
		activity.listView.finishRefresh();
	}
}
