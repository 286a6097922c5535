/*
 * Toggles the QQ session from the registration screen once the terms are accepted. With no valid
 * session it starts a login with scope all and a QqAuthCallback; otherwise it logs out. Without
 * agreement it only shows the accept toast.
 */
package com.talnolin.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.talnolin.R;

final class QqAuthClickListener implements OnClickListener {

	UserRegister register;

	QqAuthClickListener(UserRegister register) {
		this.register = register;
	}

	@Override
	public final void onClick(View v) {
		if (register.agreed) {
			if (!register.qqAuth.isSessionValid()) {
				QqAuthCallback callback = new QqAuthCallback(this, register);
				register.qqAuth.login(register, "all", callback);
			} else {
				register.qqAuth.logout(register);
			}
		} else {
			Toast.makeText(register,
					register.getResources().getString(R.string.accept),
					Toast.LENGTH_SHORT).show();
		}
	}
}
