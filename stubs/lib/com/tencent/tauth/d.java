// Stand-in for the QQ sign-in SDK (see Tencent): the same object under the short names that
// OpenLogin calls.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class d extends Tencent {

	d() {
	}

	/** createInstance */
	public static d a(String appId, Context context) {
		return new d();
	}

	/** requestAsync */
	public void a(String graphPath, Bundle params, String httpMethod, IRequestListener listener,
			Object state) {
		requestAsync(graphPath, params, httpMethod, listener, state);
	}

	/** onActivityResult */
	public void a(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}
}
