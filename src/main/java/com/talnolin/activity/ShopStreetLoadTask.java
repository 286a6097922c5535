/*
 * Shows the loading layout, uses the background step only to post the first page load to the UI
 * thread, and hides the layout again in onPostExecute.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.view.View;

final class ShopStreetLoadTask extends AsyncTask<Object, Object, Object> {

	ShopStreetActivity activity;
	
	ShopStreetLoadTask(ShopStreetActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		activity.runOnUiThread(new ShopStreetFirstPageRunnable(this));
		return null;
	}
	
	@Override
    protected final void onPostExecute(Object result) {
        activity.loadingLayout.setVisibility(View.GONE);
    }

}
