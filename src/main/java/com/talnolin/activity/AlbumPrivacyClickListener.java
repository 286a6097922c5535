/*
 * Shows a single-choice dialog of the activity's privacy options on click, with the current
 * visibility index checked and each pick passed to a dialog listener.
 */
package com.talnolin.activity;

import android.app.AlertDialog;
import android.view.View;

import com.talnolin.R;

final class AlbumPrivacyClickListener implements View.OnClickListener {
	
	/**
	 * Left package-visible because the dialog listener reaches the activity through this field.
	 */
	SettingAlbum activity;
	
	AlbumPrivacyClickListener(SettingAlbum activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(activity)
			.setTitle(activity.getResources().getString(R.string.setting_album_privacy))
			.setIcon(android.R.drawable.ic_dialog_info)
			.setSingleChoiceItems(
				activity.privacyOptions,
				activity.albumVisibility,
				new AlbumPrivacyDialogListener(this)
			)
			.setNegativeButton(
				activity.getResources().getString(R.string.cancel),
				null
			)
			.show();
	}

}
