package com.talnolin.activity;

/**
 * Loads the next page of up to 20 shops into a new adapter, then ends the refresh state.
 */
final class ShopStreetNextPageRunnable implements Runnable {

	private ShopStreetActivity activity;
	
	ShopStreetNextPageRunnable(ShopStreetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// The page size is set before loading so each request asks for 20.
		ShopStreetActivity.resetPageSize(activity, 20);
		ShopStreetActivity.loadShops(activity);
		// Redraws the list with the shops just loaded.
		activity.shopAdapter.notifyDataSetChanged();
		activity.shopListView.finishRefresh();
	}

}
