// Stand-in for the Weibo sign-in SDK, which can't be had; written from the app's calls. No one is
// ever signed in: anthorize (sic, as the app calls it) reports a cancel to the app's listener.
package com.weibo.sdk.android;

import android.content.Context;

public final class Weibo {

	private Weibo() {
	}

	public static Weibo getInstance(String appKey, String redirectUrl, String scope) {
		return new Weibo();
	}

	public void anthorize(Context context, WeiboAuthListener listener) {
		// Cancels at once; the real SDK shows an authorization page first.
		listener.onCancel();
	}
}
