/*
 * Fetches one page of blog entries for the user center off the UI thread and applies it on the UI
 * thread. The first page, when loadedCount is 0, is also tagged with the user id and saved to a
 * file. When the task ends, the pull indicators stop and the progress bar hides. A null response
 * shows a network toast; otherwise the activity parses it, refreshes the adapter and, in replace
 * mode, records the refresh time.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.talnolin.R;
import com.talnolin.view.CommonUtils;

final class LoadBlogsTask extends AsyncTask<Object, Integer, Object> {
	private UserCenter activity;
		
	LoadBlogsTask(UserCenter activity) {
		this.activity = activity;
	}
	
	private final JSONObject fetchBlogs() {
		String url = "http://api.blogservice.example/blog.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("o", "getall"));
		// For example, loadedCount 20 and pageSize 10 send start=20 and num=10.
		nameValuePairs.add(new BasicNameValuePair("start", activity.loadedCount+""));
		nameValuePairs.add(new BasicNameValuePair("num", activity.pageSize+""));
		nameValuePairs.add(new BasicNameValuePair("uid", activity.userId+""));
		JSONObject newsJson = activity.http.request(url, "GET", nameValuePairs);
		if(newsJson != null) {
			if(activity.loadedCount == 0) {
				//save the first page of news into file for future use
				try {
					// The uid is put into the JSON before writing, so the saved file carries the
					// user id. A JSONException only prints its trace, and the file is still
					// written.
					newsJson.put("uid", activity.userId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonUtils.writeJsonFile(newsJson, "temp_data.txt", activity);
			}
		}
		return newsJson;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return fetchBlogs();
	}
	
	@Override
    protected final void onPostExecute(Object result) {
		JSONObject newsJson = (JSONObject) result;
        super.onPostExecute(newsJson);
        activity.newsList.onPullUpComplete();
        activity.newsList.onPullDownComplete();
		activity.progressBar.setVisibility(View.GONE);
		if(newsJson == null) {
			Toast.makeText(activity, activity.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
		}
		else {
			activity.handleResponse(newsJson);
			//notify the data set changed so that it could refresh the list view
			activity.blogAdapter.notifyDataSetChanged();
			if(activity.unreadCount>0){
				activity.reportButton.setText("与我相关" + activity.unreadCount + " ");				
			}
			// replaceMode is a static flag that the runnables set before they start a load. Only a
			// replacing load updates the stored and shown refresh time.
			if(UserCenter.replaceMode) {
				String time = activity.dateFormat.format(new Date());
				activity.prefsEditor.putString("LastRefreshTime", time);
		    	activity.prefsEditor.commit();
		    	activity.newsList.setLastRefreshTime(time);					
			}
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
}
