/*
 * Background thread that sends a "getAccepts" GET to the friend API for RightMenuView.uid. It
 * posts the JSON reply to the owner's requestsHandler as message what 1, so the reply is processed
 * on that handler's thread instead of this one.
 */
package com.talnolin.view;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class FriendAcceptsThread extends Thread {
	private RightMenuView owner;
	
	FriendAcceptsThread(RightMenuView view) {
		owner = view;
	}
	
	@Override
	public final void run() {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("o","getAccepts"));
		parameters.add(new BasicNameValuePair("uid",
				String.valueOf(RightMenuView.uid)));
		JSONObject json = owner.apiClient.request(
				"http://api.service.example/friend.php",
				"GET", parameters);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = json;
		owner.requestsHandler.sendMessage(msg);
	}
}
