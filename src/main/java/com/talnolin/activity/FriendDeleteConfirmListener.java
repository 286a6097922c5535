/*
 * Runs when the delete-friend dialog is confirmed. It sends the current user id and the other
 * user's id, then shows the server's message. On success it removes the chat contact, leaves a
 * "deleteFriend" mark in preferences and closes the profile.
 */
package com.talnolin.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.talnolin.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Confirm button of the delete-friend dialog: removes the friendship on the server, forgets the
 * chat contact and closes the profile.
 */
final class FriendDeleteConfirmListener implements DialogInterface.OnClickListener {
	private UserInfoDetails details;

	FriendDeleteConfirmListener(UserInfoDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "deleteFriend"));
		params.add(new BasicNameValuePair("uid", details.currentUid + ""));
		params.add(new BasicNameValuePair("userid", details.otherUserId + ""));
		// The request is made inside the click callback, which waits here until the response or
		// null comes back.
		JSONObject json = details.httpClient.request("http://api.sample.example/friend.php", "GET", params);
		if (json == null) {
			Toast.makeText(details, details.getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// The reply's keys come from the constants on UserInfoDetails.
			Toast.makeText(details, json.getString(UserInfoDetails.messageKey), Toast.LENGTH_SHORT).show();
			// Only 1 counts as success; any other value shows the message and leaves the profile
			// open.
			if (json.getInt(UserInfoDetails.successKey) == 1) {
				UserInfoDetails.removeContactId(details, details.otherUserId);
				// UserCenter reloads its feed when it finds this mark
				details.prefsEditor.putString("deleteFriend", "delete");
				details.prefsEditor.commit();
				details.finish();
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}
}
