// Stand-in for the QQ sign-in SDK (see Tencent): what login reports to. onComplete gets the login
// result (ret, openid, access_token); the stand-in only ever calls onCancel.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	void onComplete(JSONObject response);

	void onCancel();
}
