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
		List<NameValuePair> headerPairs = new ArrayList<NameValuePair>();
		headerPairs.add(new BasicNameValuePair("uid", new StringBuilder(String
				.valueOf(search.userId)).toString()));
		headerPairs.add(new BasicNameValuePair("key", search.lookupKey + ""));
		headerPairs.add(new BasicNameValuePair("o", "search"));
			
		JSONObject responseJsonObject = search.session.makeHttpRequest(
				"http://api.companion.example/zhidao.php", "GET", headerPairs);

		return responseJsonObject;
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject responseJsonObject = (JSONObject) result;
		
		super.onPostExecute(responseJsonObject);
		search.progressBar.setVisibility(View.GONE);
		if(responseJsonObject == null) {
			Toast.makeText(search, search.getResources().getString(
				R.string.please_check_network), Toast.LENGTH_SHORT).show();
			
		} else {
			search.handleResponse(responseJsonObject);
			search.adapter.notifyDataSetChanged();
		}
		
	}

}
