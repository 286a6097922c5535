/*
 * Handles the pets list buttons: back closes the activity, and either add button opens the pet
 * editor with petaction set to add.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

import com.talnolin.R;

final class PetsListClickListener implements View.OnClickListener {
	
	private SettingsPetsList activity;
		
	PetsListClickListener(SettingsPetsList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent redirectIntent;
		switch (v.getId()) {
			case R.id.btn_back :
				activity.finish();
				break;
			case R.id.btn_add :
			case R.id.btn_add_new :
				redirectIntent = new Intent();
				redirectIntent.setClass(activity, SettingsEditPetInfo.class);
				redirectIntent.putExtra("petaction", "add");
				activity.startActivity(redirectIntent);
				// Finishing here removes the list from the back stack, so leaving the editor does
				// not return to it.
				activity.finish();
				break;
			default:
				break;
		}
	}
}
