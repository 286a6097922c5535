/*
 * Opens a single-choice dialog over JuBao's typeOptions with the current selectedType checked.
 * Picks go to JuBaoTypeChoiceListener, and cancel only closes the dialog.
 */
package com.talnolin.activity;

import android.app.AlertDialog;
import android.view.View;

import com.talnolin.R;

final class JuBaoTypeListener implements View.OnClickListener {
	/**
	 * Package-private so JuBaoTypeChoiceListener can update the activity through this listener.
	 */
	JuBao activity;
	
	JuBaoTypeListener(JuBao juBao){
		activity = juBao;
	}
	
	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(activity)
		.setTitle(activity.getResources().getString(R.string.setting_album_privacy))
		.setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(activity.typeOptions, activity.selectedType,
				new JuBaoTypeChoiceListener(this))
		.setNegativeButton(activity.getResources().getString(R.string.cancel), null)
		.show();
	}
}
