/*
 * Creates a new album from the name typed on the photo screen, then moves the photo into it. The
 * addAlbums request runs in doInBackground and stores its JSON in the response field.
 * onPostExecute reads that field on the UI thread, sets photo.albumId from the returned aid on
 * success, and chains an EditPhotoTask.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.talnolin.R;

final class CreateAlbumAndMoveTask extends AsyncTask {

	private ViewPhoto photo;
	private JSONObject response;

	CreateAlbumAndMoveTask(ViewPhoto photo) {
		this.photo = photo;
	}

	private String createAlbum() {
		String albumName = photo.newAlbumEdit.getText().toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("o", "addAlbums"));
		params.add(new BasicNameValuePair("uid", photo.currentUid + ""));
		params.add(new BasicNameValuePair("name", albumName));
		params.add(new BasicNameValuePair("location", ""));
		params.add(new BasicNameValuePair("description", "固定数据新建相册测试"));
		params.add(new BasicNameValuePair("visible", "1"));
		response = photo.requestHelper.makeHttpRequest(
				"http://api.service.example/photo.php", "GET", params);
		// The reply travels through the response field rather than the return value, so
		// doInBackground always yields null.
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return createAlbum();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((String) result);
		// Null means the request got no usable reply, so only the network toast is shown.
		if (response == null) {
			Toast.makeText(
					photo,
					photo.getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				int status = response.getInt("success");
				String message = response.getString("message");
				switch (status) {
				case 0:
					Toast.makeText(photo, message, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// Only a successful creation overwrites albumId with the new album's aid.
					photo.albumId = response.getInt("aid");
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				Log.e("Exception", e.toString());
			}
		}
		// EditPhotoTask sends whatever albumId holds at this point, whether the new aid or the
		// value the screen already had.
		if (photo.albumId >= 0) {
			new EditPhotoTask(photo).execute(new String[0]);
		}
	}
}
