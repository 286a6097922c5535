/*
 * Closes the album settings activity on click, without saving anything first.
 */
package com.talnolin.activity;

import android.view.View;

final class SettingAlbumBackListener implements View.OnClickListener {

	private SettingAlbum activity;
	
	SettingAlbumBackListener(SettingAlbum activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
