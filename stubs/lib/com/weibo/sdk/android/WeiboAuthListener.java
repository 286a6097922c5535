// Stand-in for the Weibo sign-in SDK (see Weibo): what anthorize reports to. onComplete gets
// access_token, expires_in and uid; the stand-in only ever calls onCancel.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();
}
