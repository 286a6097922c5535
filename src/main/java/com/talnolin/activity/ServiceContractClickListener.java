/*
 * Starts the Service_contract screen on top of UserRegister; the register screen is not finished,
 * so back returns to it.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the service contract.
 */
final class ServiceContractClickListener implements View.OnClickListener {

	private UserRegister register;

	ServiceContractClickListener(UserRegister register) {
		this.register = register;
	}

	@Override
	public final void onClick(View v) {
		register.startActivity(new Intent(register, Service_contract.class));
	}
}
