/*
 * Click handler that flips an EditBlog's friends-sharing flag between the strings "1" and "0" and
 * updates the label and button image to match; any value other than "1" is switched to "1", so the
 * shared state lives on the activity.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class ActivityShareToggleListener implements View.OnClickListener {
	private EditBlog activity;

	ActivityShareToggleListener(EditBlog activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
			if (activity.shareWithFriends.equals("1")) {
				activity.shareWithFriends = "0";
				activity.visibleText.setText(activity.getResources().getString(R.string.not_share_with_friends));
				activity.visibleButton.setImageResource( R.drawable.ic_btn_visible);
			} else {
				activity.shareWithFriends = "1";
				activity.visibleText.setText(activity.getResources().getString(R.string.share_with_friends));
				activity.visibleButton.setImageResource( R.drawable.ic_btn_visible_hover);
			}
	}
}
