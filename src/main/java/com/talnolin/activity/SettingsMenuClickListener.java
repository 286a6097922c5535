/*
 * Toggles the menu of the activity's menu scroll view when the menu button is clicked; clicks from
 * other views are ignored.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class SettingsMenuClickListener implements View.OnClickListener {
	
	private SettingsActivity activity;
		
	SettingsMenuClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtn_menu:
				activity.menuScrollView.toggleMenu();
				break;
			default:
				break;
		}
	}
}
