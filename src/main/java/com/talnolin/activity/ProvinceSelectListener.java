/*
 * Stores the chosen province and rebuilds the city spinner from the activity's city list at the
 * same index, then selects the saved city and attaches a new city listener.
 */
package com.talnolin.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

final class ProvinceSelectListener implements AdapterView.OnItemSelectedListener {

	final SettingsEditUserInfo activity;
	
	ProvinceSelectListener(SettingsEditUserInfo activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Spinner spinner = (Spinner) parent;
		String province = (String)spinner.getItemAtPosition(position);
		activity.userProvince = province;
		// provinces must be indexed in step with the province spinner, and each entry must be a
		// String array.
		String[] cityList = (String[]) activity.provinces.get(position);
		activity.cityAdapter = new ArrayAdapter<String>(
								activity,
								android.R.layout.simple_spinner_item,
								cityList);
		activity.cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.citySpinner.setAdapter(activity.cityAdapter);
		// getPosition returns -1 for a city missing from the new list, so max falls back to the
		// first city.
		activity.citySpinner.setSelection(Math.max(0, activity.cityAdapter.getPosition(activity.userCity)));
		activity.citySpinner.setOnItemSelectedListener(new CitySelectListener(this));
	}
	
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}

}
