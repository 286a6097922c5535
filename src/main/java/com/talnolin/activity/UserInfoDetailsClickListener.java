package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

import com.talnolin.R;

/**
 * Friend's buttons: open the friend's homepage, delete the friend, or go back.
 */
final class UserInfoDetailsClickListener implements View.OnClickListener {
	private UserInfoDetails details;

	UserInfoDetailsClickListener(UserInfoDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(View v) {
		// Ids other than these three are ignored.
		switch (v.getId()) {
		case R.id.btn_friend_homepage:
			// The homepage reads the shown user from the preferences
			details.prefsEditor.putInt("userid", details.otherUserId);
			details.prefsEditor.commit();
			details.startActivity(new Intent(details, PersonalHomepage.class));
			// Finished so back from the homepage does not return here.
			details.finish();
			break;
		case R.id.btn_delete_friend:
			details.showDeleteDialog();
			break;
		case R.id.btn_back:
			details.finish();
			break;
		}
	}
}
