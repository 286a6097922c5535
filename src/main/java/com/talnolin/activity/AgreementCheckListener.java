package com.talnolin.activity;

import android.widget.CompoundButton;

/**
 * Keeps whether the user agrees to the service contract.
 */
final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	private UserRegister register;

	AgreementCheckListener(UserRegister register) {
		this.register = register;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Updated on every change, so agreed always equals the last checked state.
		register.agreed = isChecked;
	}
}
