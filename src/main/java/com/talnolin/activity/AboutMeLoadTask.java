/*
 * Loads one page of entries for the Withme screen in the background and passes the JSON result to
 * Withme on the UI thread. doInBackground builds a GET request from Withme's itemsLoaded, pageSize
 * and uid as they are when the task runs, and returns the response or null. onPostExecute ends
 * both pull gestures on the list and hides the progress bar. It then either shows a network toast
 * or calls withme.parseBlogs and refreshes the adapter.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.talnolin.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class AboutMeLoadTask extends AsyncTask {
	
	private Withme withme;
	
	AboutMeLoadTask(Withme withme) {
		this.withme = withme;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		
		return fetchBlogs();
	}
	
	private JSONObject fetchBlogs() {
		List<NameValuePair> headerPairs = new ArrayList<NameValuePair>();
		headerPairs.add(new BasicNameValuePair("o", "getaboutme"));
		// The "start" and "num" values come straight from Withme. For example, itemsLoaded 20 and
		// pageSize 10 send start=20 and num=10.
		headerPairs.add(new BasicNameValuePair("start", withme.itemsLoaded + ""));
		headerPairs.add(new BasicNameValuePair("num", withme.pageSize + ""));
		headerPairs.add(new BasicNameValuePair("uid", String.valueOf(withme.uid)));
		JSONObject responseJsonObject = withme.userCenterHelper.makeHttpRequest(
			"http://api.companion.example/blog.php", "GET", headerPairs);
		// A failed request gives null, which is returned unchanged so that onPostExecute can show
		// the network toast.
		if(responseJsonObject != null) {			
			// Only the first page (itemsLoaded 0) gets uid copied into the response. A
			// JSONException here is only printed, and the response is still returned.
			if(withme.itemsLoaded == 0) {
				try {
					responseJsonObject.put("uid", withme.uid);
				} catch(JSONException e) {
					e.printStackTrace();
				}				
			}
		}
		return responseJsonObject;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		JSONObject responseJsonObject = (JSONObject) result;
		
		super.onPostExecute(responseJsonObject);
		// Both pull states are ended whichever gesture started the load, so neither header nor
		// footer stays stuck loading.
		withme.listView.onPullUp();
		withme.listView.onPullDown();	
		withme.progressBar.setVisibility(View.GONE);
		if(responseJsonObject == null) {
			Toast.makeText(withme, withme.getResources()
				.getString(R.string.please_check_network), Toast.LENGTH_SHORT)
				.show();
		} else {
			withme.parseBlogs(responseJsonObject);
			withme.adapter.notifyDataSetChanged();
			
			// refreshing is read through the class, so it is a static flag. Only refresh loads
			// store the time under "LastRefreshTime" and show it in the list header.
			if(Withme.refreshing) {
				String datetime = withme.dateFormat.format(new Date());
				withme.preferencesEditor.putString("LastRefreshTime", datetime);
				withme.preferencesEditor.commit();
				withme.listView.setRefreshTime(datetime);
			}
		}
	}
}
