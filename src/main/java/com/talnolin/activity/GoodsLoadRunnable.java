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

		// The image loader is set up only when there is at least one ad.
		if (task.activity.adList != null && task.activity.adList.size() > 0) {
			GoodsActivity.showAds(task.activity);
		}

		GoodsActivity.loadBrands(task.activity);
		GoodsActivity.showBrands(task.activity);
	}
}
