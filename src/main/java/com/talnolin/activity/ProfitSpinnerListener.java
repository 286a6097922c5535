/*
 * Copies the selected spinner item's text into the activity's profit field on each selection;
 * clearing the selection leaves the field unchanged.
 */
package com.talnolin.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

final class ProfitSpinnerListener implements AdapterView.OnItemSelectedListener {

	private SettingsEditUserInfo activity;
	
	ProfitSpinnerListener(SettingsEditUserInfo activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Spinner spinner = (Spinner) parent;
		// Items must be strings, or this cast fails.
		activity.userProfit = (String)spinner.getItemAtPosition(position);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}

}
