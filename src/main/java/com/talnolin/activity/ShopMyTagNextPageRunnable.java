package com.talnolin.activity;

/**
 * Loads the next page of up to 20 marked shops, redraws the list, then ends its refresh state.
 */
final class ShopMyTagNextPageRunnable implements Runnable {

	private ShopMyTag activity;
	
	ShopMyTagNextPageRunnable(ShopMyTag activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Set before loading so the request asks for 20 shops.
		activity.resetPageSize(20);
		activity.loadShops();
		activity.adapter.notifyDataSetChanged();
		// Ends the pull state only after the list is redrawn.
		activity.listView.finishRefresh();
	}

}
