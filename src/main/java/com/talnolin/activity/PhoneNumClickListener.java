/*
 * Routes the phone number screen's buttons to the activity: back closes it, save stores the new
 * number, and the code button runs the number check.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class PhoneNumClickListener implements View.OnClickListener {
	
	private SettingsEditPhoneNum activity;
		
	PhoneNumClickListener(SettingsEditPhoneNum activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back :
				activity.finish();
				break;
			case R.id.btn_save:
				activity.saveNewPhoneNumber();
				break;
			case R.id.btn_get_identify_code:
				activity.checkPhoneNumber();
				break;
			default:
				break;
		}
	}
}
