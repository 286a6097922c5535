/*
 * Stores the chosen city string on the activity, reached through the province listener; a new
 * instance is attached each time a province is selected.
 */
package com.talnolin.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

final class CitySelectListener implements AdapterView.OnItemSelectedListener {

	private ProvinceSelectListener parentListener;
	
	CitySelectListener(ProvinceSelectListener parentListener) {
		this.parentListener = parentListener;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Spinner spinner = (Spinner) parent;
		// Items must be strings, or this cast fails.
		String city = (String)spinner.getItemAtPosition(position);
		parentListener.activity.userCity = city;		
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}

}
