/*
 * Pull callback for the GoodsWaterfall list. Loading more requests the next page or reports that
 * no data is left. Refreshing runs GoodsWaterfallRefreshTask one second later when a network is
 * up.
 */
package com.talnolin.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.talnolin.R;
import com.talnolin.view.PullCallback;

final class GoodsWaterfallScrollListener implements PullCallback {
	/**
	 * Package-private so GoodsWaterfallRefreshTask can reach the activity through this listener.
	 */
	final GoodsWaterfall activity;

	GoodsWaterfallScrollListener(GoodsWaterfall goodsWaterfall) {
		activity = goodsWaterfall;
	}

	@Override
	public final void onLoadMore() {
		Log.v("LazyScroll", "onBottom");
		if (!activity.noMoreData) {
			// page is pre-incremented, so it advances before loadPage is called.
			activity.loadPage(++activity.page, activity.tagId);
		} else {
			Toast.makeText(activity, activity.noMoreMessage, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public final void onRefresh() {
		Log.v("LazyScroll", "onRefresh");
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// get current network state
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when no network is active, so both cases show the
		// network toast and skip the refresh.
		if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		} else {
			activity.handler.postDelayed(new GoodsWaterfallRefreshTask(this),
					1000L);
		}
	}
}
