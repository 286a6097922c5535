/*
 * Logs the user out. It blanks every stored credential and login identifier through the settings
 * activity's editor, turns off automatic login, opens the login screen and finishes settings.
 */
package com.talnolin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.talnolin.R;

final class ExchangeUserOkListener implements DialogInterface.OnClickListener {
	private ExchangeUserListener owner;
	ExchangeUserOkListener(ExchangeUserListener owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		Toast.makeText(owner.activity, R.string.exchange_user, Toast.LENGTH_SHORT).show();
		//clear all session info
		owner.activity.editor.putString("username", null);
		// Each key is overwritten with null, or false for autoLogin, rather than removed.
		owner.activity.editor.putString("password", null);
		owner.activity.editor.putString("uid", null);
		owner.activity.editor.putString("phoneNumber", null);
		owner.activity.editor.putBoolean("autoLogin", false);
		owner.activity.editor.putString("openid", null);
		owner.activity.editor.putString("token", null);
		owner.activity.editor.putString("qqopenid", null);
		owner.activity.editor.putString("sinaopenid", null);
		owner.activity.editor.putString("opener",null);
		// commit writes synchronously, so all the cleared values are stored before UserLogin is
		// launched.
		owner.activity.editor.commit();
		Intent intent = new Intent(owner.activity, UserLogin.class);
		owner.activity.startActivity(intent);
		owner.activity.finish();
		// Sets activitiesFinished on the activity's talnoLin object after this screen is finished.
		owner.activity.talnoLin.activitiesFinished = true;
	}
}
