/*
 * Submits the registration form once the terms are agreed. It runs ResetPasswordTask when the
 * screen was opened from getPassword, and RegisterTask otherwise. Without agreement it only shows
 * the accept toast.
 */
package com.talnolin.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.talnolin.R;

final class RegisterSubmitListener implements OnClickListener {

	private UserRegister register;

	RegisterSubmitListener(UserRegister register) {
		this.register = register;
	}

	@Override
	public final void onClick(View v) {
		if (!register.agreed) {
			Toast.makeText(register,
					register.getResources().getString(R.string.accept),
					Toast.LENGTH_SHORT).show();
		} else {
			if (register.fromPage.equals("getPassword")) {
				new ResetPasswordTask(register).execute(new String[0]);
			} else {
				new RegisterTask(register).execute(new String[0]);
			}
		}
	}
}
