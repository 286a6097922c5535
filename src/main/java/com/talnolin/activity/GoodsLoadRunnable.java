package com.talnolin.activity;

/**
 * Builds the goods screen sections in this order.
 */
final class GoodsLoadRunnable implements Runnable {
	private GoodsLoadTask task;
	GoodsLoadRunnable(GoodsLoadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		GoodsActivity.loadAds(task.activity);

		// The ads are shown only when there is at least one.
		if (task.activity.adList != null && task.activity.adList.size() > 0) {
			GoodsActivity.showAds(task.activity);
		}

		GoodsActivity.loadBrands(task.activity);
		GoodsActivity.showBrands(task.activity);
	}
}
