/*
 * Sends an editPhoto request that assigns the current photo to photo.albumId, keeping its source,
 * and reports the result. The request runs in doInBackground and leaves its JSON in the response
 * field, which onPostExecute then reads on the UI thread.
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

final class EditPhotoTask extends AsyncTask {

	private ViewPhoto photo;
	private JSONObject response;

	EditPhotoTask(ViewPhoto photo) {
		this.photo = photo;
	}

	private String editPhoto() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "editPhoto"));
		params.add(new BasicNameValuePair("uid", photo.currentUid + ""));
		params.add(new BasicNameValuePair("pid", photo.photoId + ""));
		params.add(new BasicNameValuePair("aid", photo.albumId + ""));
		params.add(new BasicNameValuePair("description", "移动照片"));
		params.add(new BasicNameValuePair("source", photo.photoSource));
		response = photo.requestHelper.makeHttpRequest(
				"http://api.service.example/photo.php", "GET", params);
		// Always null; onPostExecute ignores the result and uses the response field.
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return editPhoto();
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (response == null) {
			Toast.makeText(
					photo,
					photo.getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				int status = response.getInt("success");
				String message = response.getString("message");
				// The server message is shown for every status. Only status 1 also closes the
				// photo screen, so a failed move leaves it open for another attempt.
				Toast.makeText(photo, message, Toast.LENGTH_SHORT).show();
				if (status == 1) {
					photo.finish();
				}
			} catch (JSONException e) {
				Log.e("Exception", e.toString());
			}
		}
	}
}
