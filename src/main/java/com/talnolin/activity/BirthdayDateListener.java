/*
 * Accepts a birthday from the date picker. A date later than the activity's calendar time is
 * rejected with a toast. Otherwise the date is stored and its text refreshed, and the astrological
 * sign is recomputed and selected in its spinner.
 */
package com.talnolin.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.GregorianCalendar;

import com.talnolin.R;

final class BirthdayDateListener implements DatePickerDialog.OnDateSetListener {

	private SettingsEditUserInfo activity;
	
	BirthdayDateListener(SettingsEditUserInfo activity) {
		this.activity = activity;
	}
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		GregorianCalendar chosenDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		if (chosenDate.getTimeInMillis() > activity.calendar.getTimeInMillis()) {
			Toast.makeText(activity, activity.getString(R.string.wrong_date), Toast.LENGTH_SHORT).show();
		} else {		
			// birthMonth keeps the picker's 0-based month; the increment and decrement below shift
			// it only around the sign lookup.
			activity.birthYear = year;
			activity.birthMonth = monthOfYear;
			activity.birthDay = dayOfMonth;
			activity.updateBirthdayText();
			// the astrological sign lookup expects a 1-based month
			activity.birthMonth++;
			activity.userAstro = SettingsEditUserInfo.getAstro(activity, activity.birthMonth, activity.birthDay);
			int position = activity.astroAdapter.getPosition(activity.userAstro);
			activity.astroSpinner.setSelection(position, true);
			// Restores the 0-based month so stored state matches the picker; for example, a picker
			// month of 2 is 3 during the lookup and 2 again here.
			activity.birthMonth--;
		}
	}

}
