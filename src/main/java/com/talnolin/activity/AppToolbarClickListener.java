/*
 * Dispatches AppActivity toolbar clicks by view id. The menu button toggles the menu and the group
 * button toggles the group panel of scrollView. Any other id is ignored.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class AppToolbarClickListener implements View.OnClickListener {
	
	private AppActivity activity;
	
	AppToolbarClickListener(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.imgbtn_menu:
				activity.scrollView.toggleMenu();
				break;
				
			case R.id.imgbtn_group:
				activity.scrollView.toggleGroup();
				break;
		}
	}

}
