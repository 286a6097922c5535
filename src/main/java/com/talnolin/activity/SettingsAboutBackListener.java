/*
 * Closes the about screen activity on click, without saving anything first.
 */
package com.talnolin.activity;

import android.view.View;

final class SettingsAboutBackListener implements View.OnClickListener {

	private SettingsAbout activity;
	
	SettingsAboutBackListener(SettingsAbout activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
