/*
 * Shows the BlogDetails loading layout before it runs, posts a BlogFetchRunnable to the UI thread
 * from the background step, and hides the loading layout in onPostExecute.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.view.View;

final class BlogDetailsLoadTask extends AsyncTask {
	
	BlogDetails blogDetails;

	BlogDetailsLoadTask(BlogDetails blogDetails) {
		this.blogDetails = blogDetails;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		blogDetails.runOnUiThread(new BlogFetchRunnable(this));
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		blogDetails.loadingLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		blogDetails.loadingLayout.setVisibility(View.VISIBLE);
	}
}
