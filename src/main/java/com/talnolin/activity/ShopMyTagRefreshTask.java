package com.talnolin.activity;

/**
 * Regenerates 20 items, rebuilds the adapter, then ends the list's refresh state.
 */
final class ShopMyTagRefreshTask implements Runnable {

	private ShopMyTag activity;
	
	ShopMyTagRefreshTask(ShopMyTag activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.resetPageSize(20);
		activity.loadShops();
		activity.adapter.notifyDataSetChanged();
		activity.listView.finishRefresh();
	}

}
