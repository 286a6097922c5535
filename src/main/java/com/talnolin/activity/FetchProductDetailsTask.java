/*
 * Task that hands the product-details request to the UI thread. doInBackground only posts the
 * Runnable with runOnUiThread and returns at once, so the request runs on the main thread.
 */
package com.talnolin.activity;

import android.os.AsyncTask;

final class FetchProductDetailsTask extends AsyncTask<Object, Object, Object> {
	ProductsDetails details;

	FetchProductDetailsTask(ProductsDetails details) {
		this.details = details;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		details.runOnUiThread(new ProductDetailsRequest(this));
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
