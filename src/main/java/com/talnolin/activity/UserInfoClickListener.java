/*
 * Routes user info buttons: back closes the activity, save passes the activity to the static save
 * method, and birthday shows the activity's managed dialog with id 1.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class UserInfoClickListener implements View.OnClickListener {
	
	private SettingsEditUserInfo activity;
		
	UserInfoClickListener(SettingsEditUserInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back :
				activity.finish();
				break;
			case R.id.btn_save:
				SettingsEditUserInfo.saveUserInfo(activity);
				break;
			case R.id.btn_birthday:
				activity.showDialog(1);
				break;
			default:
				break;
		}
	}
}
