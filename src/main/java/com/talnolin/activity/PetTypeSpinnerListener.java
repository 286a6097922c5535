/*
 * Reacts to the pet type choice by recording its position and text on the pet editor. The first
 * type shows a breed spinner filled from PetOptions; any other type shows a free-text breed field
 * instead.
 */
package com.talnolin.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

final class PetTypeSpinnerListener implements OnItemSelectedListener {
	final SettingsEditPetInfo activity;
	private final PetOptions options;
	PetTypeSpinnerListener(SettingsEditPetInfo activity, PetOptions options) {
		this.activity = activity;
		this.options = options;
	}
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The raw position is stored, so 0 here matches the spinner branch below.
		activity.classEditable = position;
		
		Spinner sp = (Spinner) parent;
		activity.category = (String) sp.getItemAtPosition(position);
		if(position == 0){					
			activity.classSpinner.setVisibility(View.VISIBLE); 
			activity.classEditText.setVisibility(View.GONE); 
			// A fresh breed adapter is built each time position 0 is selected.
			activity.classAdapter = new ArrayAdapter<String>(
					activity, android.R.layout.simple_spinner_item, options.petBreeds);
			activity.classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.classSpinner.setAdapter(activity.classAdapter);
			// getPosition returns -1 when petClass is not in the list, and Math.max then falls
			// back to the first breed. For example, a custom typed breed selects item 0.
			activity.classSpinner.setSelection(Math.max(0, activity.classAdapter.getPosition(activity.petClass)));
			activity.classSpinner.setOnItemSelectedListener(new PetBreedSpinnerListener(this));
		}
		else {
			activity.classSpinner.setVisibility(View.GONE); 
			activity.classEditText.setVisibility(View.VISIBLE); 
		}
	}
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}	
}
