/*
 * Toggles the side menu of AppActivity's scroll view on every click of the view it is attached to.
 */
package com.talnolin.activity;

import android.view.View;

final class AppMenuClickListener implements View.OnClickListener {

	private AppActivity activity;
	
	AppMenuClickListener(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.scrollView.toggleMenu();
	}

}
