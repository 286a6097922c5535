/*
 * Sets the activity's sex field to the label text of the checked radio button when the male or
 * female button is chosen; any other id leaves the field unchanged.
 */
package com.talnolin.activity;

import android.widget.RadioGroup;

final class UserInfoRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	private SettingsEditUserInfo activity;
		
	UserInfoRadioListener(SettingsEditUserInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.maleButton.getId()) {
			activity.userSex = activity.maleButton.getText().toString();
		} else if (checkedId == activity.femaleButton.getId()) {
			activity.userSex = activity.femaleButton.getText().toString();
		}
		
	}

}
