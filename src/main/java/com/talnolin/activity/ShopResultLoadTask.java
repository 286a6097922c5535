package com.talnolin.activity;

import android.os.AsyncTask;
import android.view.View;

/**
 * Shows the loading layout while the first page of filtered shops is loaded on the UI thread.
 */
final class ShopResultLoadTask extends AsyncTask<Object, Object, Object> {
	private ShaiXuanResulte activity;

	ShopResultLoadTask(ShaiXuanResulte activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Shown before the work is posted.
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// loadShops shows toasts, so the work is posted to the UI thread.
		activity.runOnUiThread(new ShopResultNextPageRunnable(activity));
		// Returns as soon as the work is posted, not when it has run.
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
