package com.talnolin.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talnolin.AppTestCase;
import com.talnolin.adapter.JsonRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;

public class JsonRequesterTest extends AppTestCase {
	private static List<NameValuePair> login(String username, String password) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "login"));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		return params;
	}

	@Test
	public void sendsTheQueryToTheServerThatTheSettingNames() throws Exception {
		server.store.addUser("小明", "pw");
		JSONObject json = new JsonRequester().request("http://api.appserver.example/user.php", "GET", login("小明", "pw"));
		assertEquals(1, json.getInt("success"));
		assertEquals(0, new JsonRequester().request("http://api.appserver.example/user.php", "GET", login("小明", "no"))
				.getInt("success"));
	}

	@Test
	public void answersNullWhenNoServerAnswersOrTheReplyIsNoJson() {
		assertNull(new JsonRequester().request("http://api.appserver.example/nothing.php", "GET", login("a", "b")));
		server.stop();
		assertNull(new JsonRequester().request("http://api.appserver.example/user.php", "GET", login("a", "b")));
		server = stubserver.ApiServer.start(0);
	}
}
