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
		activity.genListData(20);
		activity.initAdapter();
		activity.adapter.notifyDataSetChanged();
		activity.listView.onRefresh();
	}

}
