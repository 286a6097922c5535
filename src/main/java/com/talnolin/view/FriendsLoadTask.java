/*
 * AsyncTask that sends a "getFriends" GET to the friend API for RightMenuView.uid off the main
 * thread. Back on the main thread, it passes a non-null reply to RightMenuView.applyFriends; a
 * null reply is dropped without notice.
 */
package com.talnolin.view;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class FriendsLoadTask extends AsyncTask<Object, Object, Object>{
	private RightMenuView owner;
	
	FriendsLoadTask(RightMenuView view) {
		owner = view;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("o","getFriends"));
		parameters.add(new BasicNameValuePair("uid",
				String.valueOf(RightMenuView.uid)));
		return owner.apiClient.request(
				"http://api.service.example/friend.php",
				"GET", parameters);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is the JSONObject returned by doInBackground, so this cast holds.
		JSONObject json = (JSONObject)result;
		super.onPostExecute(json);
		if (json!=null) {
			RightMenuView.applyFriends(json);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
