/*
 * Sends the choices built up in AndFriends back to the activity that started it. The text of the
 * three builders goes into an intent aimed at EditBlog, and the activity finishes with RESULT_OK.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class EditBlogClickListener implements View.OnClickListener {
	private AndFriends activity;
	EditBlogClickListener(AndFriends activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, EditBlog.class);
		Bundle bundle = new Bundle();				
		bundle.putString("musername", activity.friendIdsBuilder.toString());
		bundle.putString("usernameid", activity.contentBuilder.toString());
		bundle.putString("idid", activity.selectedIdsBuilder.toString());
		intent.putExtras(bundle);					
		// setResult must come before finish so the caller receives this intent.
		activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
	}
}
