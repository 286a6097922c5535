/*
 * Handler that, for message 1, passes a non-null JSON reply whose success field is 1 to
 * RightMenuView.applyRequests. Other replies and codes are ignored, and JSON errors are logged.
 */
package com.talnolin.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class RightMenuMessageHandler extends Handler {
	RightMenuMessageHandler(RightMenuView view) {}

	@Override
	public final void handleMessage(Message msg) {
		JSONObject json;
		switch (msg.what) {
		case 1:
			json = (JSONObject) msg.obj;
			try {
				if (json!=null && json.getInt("success")==1) {
					RightMenuView.applyRequests(json);
				}
			} catch (JSONException e) {
				Log.e("JSONException", e.toString());
			}
			break;
		}
		super.handleMessage(msg);
	}
}
