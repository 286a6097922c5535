/*
 * Shows GoodsActivity's loading layout before the AsyncTask runs and hides it afterwards. The
 * background step only queues GoodsLoadRunnable on the UI thread, where ads and brands are loaded
 * and shown.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.view.View;

final class GoodsLoadTask extends AsyncTask {
	GoodsActivity activity;
	GoodsLoadTask(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		activity.runOnUiThread(new GoodsLoadRunnable(this));
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}
}
