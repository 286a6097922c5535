/*
 * Sends a tap on the user-name button to PersonalHomepage, and ignores taps on any other view id.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

import com.talnolin.R;

final class BackgroundHomeClickListener implements View.OnClickListener {
	private SetPersonalBackground activity;

	BackgroundHomeClickListener(SetPersonalBackground activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_user_name:
			Intent intent = new Intent();
			intent.setClass(activity, PersonalHomepage.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
