/*
 * Runs a question search in the background and passes the JSON to ZhiDaoSearch on the UI thread.
 * doInBackground sends the user id, lookupKey and the "search" operation through search.session
 * and returns the response or null. onPostExecute hides the progress bar, then either shows the
 * network toast or calls handleResponse and refreshes the adapter.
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

final class ZhiDaoSearchTask extends AsyncTask {
	
	private ZhiDaoSearch search;
	
	ZhiDaoSearchTask(ZhiDaoSearch search) {
		this.search = search;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uid", String.valueOf(search.userId)));
		nameValuePairs.add(new BasicNameValuePair("key", search.lookupKey + ""));
		nameValuePairs.add(new BasicNameValuePair("o", "search"));
			
		// The response is returned as is; all parsing happens in handleResponse on the UI thread.
		return search.session.makeHttpRequest(
				"http://api.companion.example/zhidao.php", "GET", nameValuePairs);
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject responseJsonObject = (JSONObject) result;
		
		super.onPostExecute(responseJsonObject);
		search.progressBar.setVisibility(View.GONE);
		// A null result means the request failed; the result list and adapter are left as they
		// were.
		if(responseJsonObject == null) {
			Toast.makeText(search, search.getResources().getString(
				R.string.please_check_network), Toast.LENGTH_SHORT).show();
			
		} else {
			search.handleResponse(responseJsonObject);
			search.adapter.notifyDataSetChanged();
		}
		
	}

}
