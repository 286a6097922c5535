/*
 * Runs when the delete confirmation is accepted. It sends a deletePhoto request for the current
 * user and photo through the photo screen's request helper, then reports the server's answer as a
 * toast.
 */
package com.talnolin.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.talnolin.R;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	private DeletePhotoListener owner;

	ConfirmDeleteListener(DeletePhotoListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		JSONObject response;
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("o", "deletePhoto"));
		params.add(new BasicNameValuePair("uid", owner.photo.currentUid
				+ ""));
		params.add(new BasicNameValuePair("pid", owner.photo.photoId + ""));
		response = owner.photo.requestHelper.makeHttpRequest(
				"http://api.service.example/photo.php", "GET", params);

		// A null response is taken as a network failure and only shows the check-network toast.
		if (response == null) {
			Toast.makeText(
					owner.photo,
					owner.photo.getResources().getString(
							R.string.please_check_network), Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				int status = response.getInt("success");
				String message = response.getString("message");

				// success 0 only shows the server message, success 1 also finishes the photo
				// screen, and any other value shows nothing.
				switch (status) {
				case 0:
					Toast.makeText(owner.photo, message, Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					Toast.makeText(owner.photo, message, Toast.LENGTH_SHORT)
							.show();
					owner.photo.finish();
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
