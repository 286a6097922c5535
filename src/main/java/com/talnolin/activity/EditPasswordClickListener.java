/*
 * Routes taps on the password screen's buttons: back closes the screen, and save hands off to
 * SettingsEditPassword.submitPasswordChange. Any other view id is ignored.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class EditPasswordClickListener implements View.OnClickListener {
	private SettingsEditPassword activity;
	EditPasswordClickListener(SettingsEditPassword activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.btn_back:				
			activity.finish();
			break;
			
		case R.id.btn_save:				
			SettingsEditPassword.submitPasswordChange(activity);
			break;
		
		}
	}
}
