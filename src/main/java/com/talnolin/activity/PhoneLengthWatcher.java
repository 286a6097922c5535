/*
 * Watches the phone number field and keeps the get-code button in step with its length, which is
 * limited to 11 characters. The text captured in beforeTextChanged is what afterTextChanged
 * measures.
 */
package com.talnolin.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.talnolin.R;

final class PhoneLengthWatcher implements TextWatcher {

	private SettingsEditPhoneNum activity;
	private CharSequence previousText;
	private int maxLength;
	private int selectionStart;
	private int selectionEnd;
	
	PhoneLengthWatcher(SettingsEditPhoneNum activity) {
		this.activity = activity;
		// Length of a full phone number; the button is enabled only at exactly this length and
		// disabled below it.
		maxLength = 11;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		selectionStart = activity.phoneEdit.getSelectionStart();
        selectionEnd = activity.phoneEdit.getSelectionEnd();
        // the code button is only enabled for a full-length phone number
        if (previousText.length() == maxLength) {
        	activity.phoneEdit.setSelection(selectionStart);
        	activity.getCodeButton.setEnabled(true);
        	activity.getCodeButton.setTextColor(Color.parseColor("#6B6B6B"));
     		activity.getCodeButton.setBackgroundResource(R.drawable.loading_gray_btn_selector);
        } else if (previousText.length() > maxLength) {
        	// Above the limit, the text from one position before the selection start to the
        	// selection end is deleted, trimming the extra input.
        	s.delete(selectionStart - 1, selectionEnd);
        } else if (previousText.length() < maxLength) {
        	activity.getCodeButton.setEnabled(false);
        	activity.getCodeButton.setBackgroundResource(R.drawable.bg_empty);
        	activity.getCodeButton.setTextColor(Color.parseColor("#ffffff"));
        }
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		previousText = s;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
