/*
 * Uploads the head icon file for PicturePicker as a multipart POST carrying the editHead
 * operation, the user id and the image, then shows the server message. On success the new userhead
 * is committed to the preferences. The picker then returns its result when needReturnResult is
 * set; otherwise it finishes, as it does on every failure.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;

import java.io.File;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * Uploads the cropped head icon; on success keeps its URL and hands the picture back when asked to.
 */
final class UploadHeadTask extends AsyncTask<Object, Object, JSONObject> {

	private PicturePicker picker;

	UploadHeadTask(PicturePicker picker) {
		this.picker = picker;
	}

	@Override
	protected final JSONObject doInBackground(Object... args) {
		try {
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("o", new StringBody("editHead"));
			entity.addPart("uid", new StringBody(picker.userId + ""));
			entity.addPart("upimg", new FileBody(new File(TalnoLin.headIconPath)));
			return picker.loader.makeMultipartRequest("http://api.service.example/user.php", "POST", entity);
		} catch (Exception e) {
			Log.e("Exception", e.toString());
			// Any failure while building or sending the request becomes null, which onPostExecute
			// treats as a network problem.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(JSONObject json) {
		if (json == null) {
			Toast.makeText(picker, R.string.please_check_network, Toast.LENGTH_SHORT).show();
			picker.finish();
			return;
		}
		try {
			Toast.makeText(picker, json.getString("message"), Toast.LENGTH_SHORT).show();
			if (json.getInt("success") == 1) {
				picker.prefsEditor.putString("userhead", json.getString("userhead"));
				picker.prefsEditor.commit();
				if (picker.needReturnResult) {
					picker.returnResult();
					// This early return skips the finish call below.
					return;
				}
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
		picker.finish();
	}
}
