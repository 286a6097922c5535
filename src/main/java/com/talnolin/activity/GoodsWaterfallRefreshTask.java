/*
 * Runs a GoodsWaterfall pull-to-refresh once its delay ends. It clears the loaded data, reloads
 * the current page for the current tag, ends the list's load-more state and records the refresh
 * time per user.
 */
package com.talnolin.activity;

import java.util.Date;

final class GoodsWaterfallRefreshTask implements Runnable {
	private GoodsWaterfallScrollListener listener;

	GoodsWaterfallRefreshTask(GoodsWaterfallScrollListener pullCallBackListener) {
		listener = pullCallBackListener;
	}

	@Override
	public final void run() {
		// 设置已载入数据的标志为false
		listener.activity.setHasLoadedData(false);
		listener.activity.resetData();

		listener.activity.loadPage(listener.activity.page,
				listener.activity.tagId);
		listener.activity.listView.stopLoadMore();

		// 获取当前时间
		String currentTime = listener.activity.dateFormat
				.format(new Date());

		// 以键值对的方式保存到偏好设置中
		listener.activity.editor.putString(
				listener.activity.uid + "GoodWaterFallLastRefreshTime",
				currentTime);
		// The key is per user, so uid 42 writes "42GoodWaterFallLastRefreshTime".
		listener.activity.editor.commit();

		// 更新显示的时间
		listener.activity.listView.setLastUpdated(currentTime);
	}

}
