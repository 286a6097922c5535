// Stand-in for the QQ sign-in SDK (see Tencent): what requestAsync reports the user info to.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IRequestListener {

	void onComplete(JSONObject response, Object state);
}
