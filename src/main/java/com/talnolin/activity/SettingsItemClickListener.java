/*
 * Maps taps on the account settings rows, by index 0 to 5, to their screens: user info, head icon
 * picker, pets list, account binding, phone number and password. Any other index does nothing.
 */
package com.talnolin.activity;

import android.content.Intent;

final class SettingsItemClickListener implements br.com.dina.ui.widget.UITableView.ClickListener {
	private SettingsActivity activity;
	SettingsItemClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(int index) {
		Intent intent = new Intent();
		switch (index) {
		case 0:					
			intent.setClass(activity, SettingsEditUserInfo.class);
			activity.startActivity(intent);				
			break;
			
		case 1: //select a photo as the head icon
			intent.setClass(activity, PicturePicker.class);
			intent.putExtra("isHeadIcon", true);
			// Started for a result with request code 1111, so the activity's result handler has to
			// check that code. The isHeadIcon extra tells the picker the photo is for the avatar.
			activity.startActivityForResult(intent, 1111);				
			break;
			
		case 2: //edit pet info
			intent.setClass(activity, SettingsPetsList.class);
			activity.startActivity(intent);				
			break;
			
		case 3: //bind account
			intent.setClass(activity, OpenLogin.class);
			activity.startActivity(intent);
			break;
		case 4: //edit phone number
			intent.setClass(activity, SettingsEditPhoneNum.class);
			activity.startActivity(intent);
			break;
			
		case 5: //change password
			intent.setClass(activity, SettingsEditPassword.class);
			activity.startActivity(intent);				
			break;
		
		}
	}
}
