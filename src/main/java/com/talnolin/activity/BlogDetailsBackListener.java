/*
 * Back button of BlogDetails. It reads the pending action from preferences: "update" caches the
 * blog as a map in the app, and "keyback" clears the stored action. Whatever the action, the
 * screen is finished.
 */
package com.talnolin.activity;

import android.view.View;

import java.util.HashMap;

final class BlogDetailsBackListener implements View.OnClickListener {
	private BlogDetails details;

	BlogDetailsBackListener(BlogDetails blogDetails) {
		details = blogDetails;
	}

	@Override
	public final void onClick(View v) {
		// The default "" applies when nothing was stored, so neither branch runs and the screen
		// only closes.
		String action = details.prefs.getString(
				BlogDetails.actionKey, "");
		if((action == "update") || action.equals("update")) {
			HashMap<String, Object> map = details.toMap();
			details.app.setCache(map);
		} else if((action == "keyback") || action.equals("keyback")) {
			details.prefsEditor.putString(
				BlogDetails.actionKey, "");
			details.prefsEditor.commit();
		}
		
		details.finish();
	}
}
