/*
 * Closes the registration screen by finishing it when the attached view is clicked.
 */
package com.talnolin.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class RegisterCloseListener implements OnClickListener {

	private UserRegister register;

	RegisterCloseListener(UserRegister register) {
		this.register = register;
	}

	@Override
	public final void onClick(View v) {
		register.finish();
	}
}
