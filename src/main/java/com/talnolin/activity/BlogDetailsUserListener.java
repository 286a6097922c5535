/*
 * Opens the poster's PersonalHomepage. It caches the current blog as a map in the app and stores
 * currentPageKey and the target "userid" in preferences. It passes the username and head URL as
 * extras, then finishes the details screen.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

final class BlogDetailsUserListener implements View.OnClickListener {
	private BlogDetails details;

	BlogDetailsUserListener(BlogDetails blogDetails) {
		details = blogDetails;
	}

	@Override
	public final void onClick(View v) {
		HashMap<String, Object> map = details.toMap();
		details.app.setCache(map);
		details.prefsEditor.putString(
			BlogDetails.currentPageKey, BlogDetails.activityName);
		details.prefsEditor.putInt("userid", details.targetUserId);
		// commit writes synchronously, so the stored page and user id are saved before the new
		// activity starts.
		details.prefsEditor.commit();
		Intent intent = new Intent();
		intent.putExtra("username", details.userName);
		intent.putExtra("userhead", details.userHeadUrl);
		intent.setClass(details, PersonalHomepage.class);
		details.startActivity(intent);
		details.finish();
	}
}
