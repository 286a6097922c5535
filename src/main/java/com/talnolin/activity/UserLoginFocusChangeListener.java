package com.talnolin.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard when the login background or the login button takes the focus.
 */
final class UserLoginFocusChangeListener implements View.OnFocusChangeListener {

	private UserLogin login;

	UserLoginFocusChangeListener(UserLogin login) {
		this.login = login;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Losing focus does nothing.
		if (hasFocus) {
			((InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
