package com.talnolin.activity;

/**
 * Regenerates 20 items, rebuilds the shop adapter, then ends the refresh state.
 */
final class ShopStreetRefreshTask implements Runnable {

	private ShopStreetActivity activity;
	
	ShopStreetRefreshTask(ShopStreetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		ShopStreetActivity.resetPageSize(activity, 20);
		ShopStreetActivity.loadShops(activity);
		activity.shopAdapter.notifyDataSetChanged();
		activity.shopListView.finishRefresh();
	}

}
