/*
 * Loads one page of lottery log records for LuckLog. The request and parsing run in
 * doInBackground, which adds records to activity.luckRecords and advances activity.page.
 * onPostExecute then ends the list's refresh and load-more states, hides the progress bar, and
 * either redraws the adapter or shows a network toast.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talnolin.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LuckLogTask extends AsyncTask {
	private LuckLog activity;

	LuckLogTask(LuckLog luckLog) {
		activity = luckLog;
	}

	private JSONObject fetchLuckLog() {
		List nameValuePairs = new ArrayList();
		// uid
		nameValuePairs.add(new BasicNameValuePair("uid", activity.uid + ""));
		nameValuePairs.add(new BasicNameValuePair("o", "lucklog"));
		// start
		nameValuePairs.add(new BasicNameValuePair("start", activity.page + ""));
		// num
		nameValuePairs.add(new BasicNameValuePair("num", activity.pageSize
				+ ""));

		JSONObject json = activity.jsonRequester.request(
				"http://api.service.example/lottery.php", "GET", nameValuePairs);
		// A null response skips every state change and reaches onPostExecute as a network failure.
		if (json != null) {
			// A page of 0 counts as a refresh, so earlier records are dropped before the new ones
			// are added.
			if (activity.page == 0) {
				activity.luckRecords.clear();
				try {
					json.put("uid", activity.uid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			handleLogResponse(json);
		}
		return json;
	}

	private void handleLogResponse(JSONObject json) {
		try {
			int status = json.getInt("status");
			// lastRefreshTime is taken from "message" for every status, before the switch.
			activity.lastRefreshTime = json.getString("message");
			switch (status) {
			case 1:
				activity.lastCount = json.getInt("lognum");
				// page advances by the number of records returned, so it works as an offset: from
				// 0 with lognum 10, the next request starts at 10.
				activity.page = activity.page + activity.lastCount;
				if (activity.lastCount > 0) {
					JSONArray ordersJsonArray = json.getJSONArray("logs");
					// The loop runs over the logs array's own length, and each entry becomes a map
					// with the eight keys read here.
					for (int i = 0; i < ordersJsonArray.length(); i++) {
						int logid = ordersJsonArray.getJSONObject(i).getInt(
								"logid");
						String logtime = ordersJsonArray.getJSONObject(i)
								.getString("logtime");
						int usejifen = ordersJsonArray.getJSONObject(i)
								.getInt("usejifen");
						int isluck = ordersJsonArray.getJSONObject(i).getInt(
								"isluck");
						String luckmsg = ordersJsonArray.getJSONObject(i)
								.getString("luckmsg");
						String username = ordersJsonArray.getJSONObject(i)
								.getString("username");
						String fh_fs = ordersJsonArray.getJSONObject(i)
								.getString("fh_fs");
						String fh_kddh = ordersJsonArray.getJSONObject(i)
								.getString("fh_kddh");

						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("logid", logid);
						item.put("logtime", logtime);
						item.put("usejifen", usejifen);
						item.put("isluck", isluck);
						item.put("luckmsg", luckmsg);
						item.put("username", username);
						item.put("fh_fs", fh_fs);
						item.put("fh_kddh", fh_kddh);

						activity.luckRecords.add(item);
					}
				}
				break;
			// Statuses 2 and 9 only send message 0 to refreshHandler; status 3 also sets
			// LuckLog.isRefreshing first.
			case 2:
			case 9:
				activity.refreshHandler.obtainMessage(0).sendToTarget();
				break;
			case 3:
				LuckLog.isRefreshing = true;
				activity.refreshHandler.obtainMessage(0).sendToTarget();
				break;
			default:
				break;
			}
			Log.v("listitemsize", "   " + activity.luckRecords.size());
		} catch (Exception e) {
			Log.e("Exception", e.getMessage().toString());
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchLuckLog();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);

		activity.listView.stopLoadMore();
		activity.listView.stopRefresh();

		activity.progressBar.setVisibility(View.GONE);

		// A non-null result means the request got a reply, whatever its status.
		if (result == null) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		} else {
			activity.luckLogAdapter.notifyDataSetChanged();

			// The refresh time is saved and shown only while LuckLog.isPaused is set.
			if (LuckLog.isPaused) {
				String currentTime = activity.dateFormat.format(new Date());
				activity.editor.putString("LastRefreshTime",
						currentTime);
				activity.editor.commit();
				activity.listView.setLastUpdated(currentTime);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
