/*
 * Runs the news search for NewsSearch. The background step sends a GET with the user id, the extra
 * key and the search operation through the activity's request helper. The UI step hides the
 * progress bar, then either reports a network problem or hands the JSON to parseResponse and tells
 * the adapter its data changed.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.talnolin.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class NewsLoadTask extends AsyncTask {
	
	private NewsSearch search;
	
	NewsLoadTask(NewsSearch search) {
		this.search = search;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		List<NameValuePair> headerPairs = new ArrayList<NameValuePair>();
		headerPairs.add(new BasicNameValuePair("uid", String.valueOf(search.userId)));
		headerPairs.add(new BasicNameValuePair("key", search.extraKey));
		headerPairs.add(new BasicNameValuePair("o", "search"));
		return search.request.makeHttpRequest(
				"http://api.companion.example/news.php", "GET", headerPairs);
	}

	@Override
	protected final void onPostExecute(Object result) {
		search.progressBar.setVisibility(View.GONE);
		// A null result from makeHttpRequest is treated as a network failure.
		if(result == null) {
			Toast.makeText(search, search.getResources().getString(
				R.string.please_check_network), Toast.LENGTH_SHORT).show();
		} else {
			search.parseResponse((JSONObject) result);
			search.adapter.notifyDataSetChanged();
		}
	}

}
