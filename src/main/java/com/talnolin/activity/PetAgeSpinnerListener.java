/*
 * Copies the chosen age string from the spinner into the pet editor's age field. When nothing is
 * selected, the previous value stays.
 */
package com.talnolin.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

final class PetAgeSpinnerListener implements OnItemSelectedListener {
	private SettingsEditPetInfo activity;
	PetAgeSpinnerListener(SettingsEditPetInfo activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Spinner sp = (Spinner) parent;
		// The cast expects the spinner's adapter to hold String items.
		String category = (String) sp.getItemAtPosition(position);
		activity.age = category;
	}
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}
}
