/*
 * Watches UserRegisterIdentify's phone field after every edit and switches the get-code button
 * between its enabled gray style and a disabled, white-text empty style.
 */
package com.talnolin.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.talnolin.R;

/**
 * Limits the phone field to 11 characters and enables the code button only at that length, as
 * PhoneLengthWatcher does.
 */
final class PhoneNumberWatcher implements TextWatcher {

	private UserRegisterIdentify identify;

	PhoneNumberWatcher(UserRegisterIdentify identify) {
		this.identify = identify;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (s.length() == 11) {
			identify.getCodeButton.setEnabled(true);
			identify.getCodeButton.setTextColor(Color.parseColor("#6B6B6B"));
			identify.getCodeButton.setBackgroundResource(R.drawable.loading_gray_btn_selector);
		} else if (s.length() > 11) {
			// Deleting the extra characters edits s again, so afterTextChanged runs once more with
			// length 11 and enables the button. For example, pasting 13 digits keeps the first 11.
			s.delete(11, s.length());
		} else {
			identify.getCodeButton.setEnabled(false);
			identify.getCodeButton.setBackgroundResource(R.drawable.bg_empty);
			identify.getCodeButton.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
