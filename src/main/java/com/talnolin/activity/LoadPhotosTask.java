/*
 * Fetches an album's photos and fills the album screen's grid. onPreExecute clears photoList and
 * hides the grid, and doInBackground stores the server JSON in album.albumInfo. onPostExecute
 * turns that JSON into one map per cell, flagged addphoto or viewphoto, before attaching a fresh
 * PhotoGridAdapter.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import com.talnolin.R;

final class LoadPhotosTask extends AsyncTask {

	private ViewAlbum album;

	LoadPhotosTask(ViewAlbum album) {
		this.album = album;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();

		pairs.add(new BasicNameValuePair("o", "get"));
		pairs.add(new BasicNameValuePair("uid", album.currentUid + ""));
		pairs.add(new BasicNameValuePair("userid", album.ownerUserId + ""));
		pairs.add(new BasicNameValuePair("aid", album.albumId + ""));
		// Shared with onPostExecute through the album object; null means the request failed.
		album.albumInfo = album.requestHelper.makeHttpRequest(
				"http://api.service.example/photo.php", "GET", pairs);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String resultStr = (String) result;
		HashMap<String, Object> map;

		if (album.albumInfo == null) {
			Toast.makeText(
					album,
					album.getResources().getString(
							R.string.please_check_network), Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				int status = album.albumInfo.getInt("success");
				String message = album.albumInfo.getString("message");
				// Read before the status check, so a reply lacking aid goes straight to the catch
				// block and shows no message.
				int aid = album.albumInfo.getInt("aid");

				switch (status) {
				case 0:
					Toast.makeText(album, message, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// Only the album owner gets the add-photo entry, and it goes first in
					// photoList; an owner with 3 photos ends up with 4 entries.
					if (album.currentUid == album.ownerUserId) {
						map = new HashMap<String, Object>();
						map.put("flag", "addphoto");
						album.photoList.add(map);
					}
					JSONArray array = album.albumInfo.getJSONArray("photos");
					for (int i = 0; i < array.length(); i++) {
						map = new HashMap<String, Object>();
						int pid = array.getJSONObject(i).getInt("pid");
						String urlB = array.getJSONObject(i).getString("url_b");
						String urlS = array.getJSONObject(i).getString("url_s");
						String creattime = array.getJSONObject(i).getString(
								"creattime");
						String source = array.getJSONObject(i).getString(
								"source");
						map.put("flag", "viewphoto");
						map.put("pid", pid);
						map.put("url_b", urlB);
						map.put("url_s", urlS);
						map.put("creattime", creattime);
						map.put("source", source);
						// Every photo entry carries the album-level aid from the reply, not a
						// per-photo value.
						map.put("aid", aid);
						album.photoList.add(map);
					}
					break;

				default:
					break;
				}
			} catch (JSONException e) {
				Log.e("Exception", e.toString());
			}
		}
		// Runs on every outcome: after a failure the grid still shows whatever photoList got
		// before the error, and the spinner is hidden.
		album.gridView.setAdapter(new PhotoGridAdapter(album));
		album.gridView.setVisibility(View.VISIBLE);
		album.progressBar.setVisibility(View.GONE);
		super.onPostExecute(resultStr);
	}

	@Override
	protected final void onPreExecute() {
		// Clearing here stops a reload from appending to the previous entries.
		album.photoList.clear();
		album.gridView.setVisibility(View.GONE);
		super.onPreExecute();
	}
}
