/*
 * Loads and parses one question for ZhiDaoDetails. doInBackground only posts
 * ZhiDaoDetailsFetchRunnable to the UI thread and returns null at once, so the request and
 * parseDetails run on the UI thread and onPostExecute has nothing to do. parseDetails writes its
 * results into fields of the details screen.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

final class ZhiDaoDetailsTask extends AsyncTask{
	
	/**
	 * Package-private because ZhiDaoDetailsFetchRunnable reads the details screen through this
	 * task.
	 */
	ZhiDaoDetails details;
	
	ZhiDaoDetailsTask(ZhiDaoDetails details) {
		this.details = details;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		details.runOnUiThread(new ZhiDaoDetailsFetchRunnable(this));
		
		return null;
	}
	
	public final void parseDetails(JSONObject jsonObject) {
		Log.v("json", jsonObject.toString());
		try {	
			int code = jsonObject.getInt("status");
			// Only status 1 fills fields. Any other status leaves the details screen unchanged.
			switch(code) {
				case 1:
					details.titleText = jsonObject.getString("title");
					details.timeText = jsonObject.getString("datetime");
					JSONArray answers = jsonObject.getJSONArray("answers");
					int length = answers.length();
					if(length > 0) {
						// Each answer's content is passed to parseStringContent in turn.
						// usernameText and contentArray are overwritten each pass, so after the
						// loop they hold the last answer's values.
						for(int i = 0; i < length; ++i) {
							details.parseStringContent(answers.getJSONObject(i)
								.getString("content"));
							details.usernameText = answers.getJSONObject(i)
								.getString("username");
							details.contentArray = answers.getJSONObject(i)
								.getJSONArray("content");
						}
					}
					// Runs even when there are no answers, using whatever contentArray already
					// holds.
					details.parseArrayContent();
					break;
	      		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	@Override
	protected final void onPostExecute(Object result) {
		
	}

}
