/*
 * Positive button of the login prompt. It starts UserLogin from the AppMenuItemClickListener's
 * activity and then finishes that activity, so back does not return to it.
 */
package com.talnolin.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginPromptListener implements DialogInterface.OnClickListener {
	
	private AppMenuItemClickListener parentListener;
	
	LoginPromptListener(AppMenuItemClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(parentListener.activity, UserLogin.class);
		parentListener.activity.startActivity(intent);
		
		parentListener.activity.finish();
	}

}
