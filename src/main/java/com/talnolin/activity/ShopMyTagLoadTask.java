/*
 * Shows the loading layout, uses the background step only to post the first page load and adapter
 * binding to the UI thread, then hides the layout in onPostExecute.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.view.View;

final class ShopMyTagLoadTask extends AsyncTask<Object, Object, Object> {

	ShopMyTag activity;
	
	ShopMyTagLoadTask(ShopMyTag activity) {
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
		activity.runOnUiThread(new ShopMyTagFirstPageRunnable(this));
		return null;
	}
	
	@Override
    protected final void onPostExecute(Object result) {
        activity.loadingLayout.setVisibility(View.GONE);
    }

}
