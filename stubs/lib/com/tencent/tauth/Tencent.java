// Stand-in for the QQ sign-in SDK, which can't be had; written from the app's calls. No one is ever
// signed in: there is no session and no open id, login reports a cancel to the app's listener, and
// no user info is asked for.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	/** The signed-in user's open id; null without a session. */
	public final String getOpenId() {
		return null;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		// Cancels at once, where the real SDK opens its sign-in screen.
		listener.onCancel();
	}

	public void logout(Context context) {
	}

	/** Without a session there is no user to ask about, so the listener is not called. */
	public void requestAsync(String graphPath, Bundle params, String httpMethod,
			IRequestListener listener, Object state) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
