/*
 * Starts Weibo authorization for the registration screen once the user has agreed to the terms,
 * passing results to WeiboAuthCallback. Otherwise it only shows the accept-terms toast.
 */
package com.talnolin.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.talnolin.R;

final class AuthorizeClickListener implements OnClickListener {

	private UserRegister register;

	AuthorizeClickListener(UserRegister register) {
		this.register = register;
	}

	@Override
	public final void onClick(View v) {
		if (register.agreed) {
			register.weibo.anthorize(register,
					new WeiboAuthCallback(register));
		} else {
			Toast.makeText(register,
					register.getResources().getString(R.string.accept),
					Toast.LENGTH_SHORT).show();
		}
	}
}
