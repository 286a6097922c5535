/*
 * Stores the chosen breed string in the pet editor's petClass, reaching the activity through the
 * type listener that installed this listener. An empty selection changes nothing.
 */
package com.talnolin.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

final class PetBreedSpinnerListener implements OnItemSelectedListener {
	private PetTypeSpinnerListener owner;
	PetBreedSpinnerListener(PetTypeSpinnerListener owner) {
		this.owner = owner;
	}
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Spinner sp = (Spinner) parent;
		// Expects String items, as in the breed adapter that PetTypeSpinnerListener builds.
		String category = (String) sp.getItemAtPosition(position);
		owner.activity.petClass = category;
	}
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
