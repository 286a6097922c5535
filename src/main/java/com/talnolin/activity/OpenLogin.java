/*
 * Screen for binding and unbinding QQ and Sina accounts to the signed-in user. onCreate reads the
 * stored opener, openid, token, per-provider openids and uid from the "com.talnolin" preferences,
 * then sets each provider's status text and button label. It also creates the Tencent and Weibo
 * SDK clients. Clicks on the back button and both bind buttons go to one OpenLoginClickListener,
 * and OpenLoginHandler also receives this activity. unbind sends the stored credentials to the
 * user endpoint and, on success, clears the matching provider's stored openid and resets its
 * labels; checkLoggedIn guards Tencent requests.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.weibo.sdk.android.Weibo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenLogin extends Activity {
	
	Button qqBindButton;
	private Button backButton;
	String opener;
	String openId;
	String token;
	String unusedText;
	/**
	 * Stays -1 until onCreate reads "uid" from preferences, and -1 is also the default there when
	 * no uid is stored, so unbind can send "-1".
	 */
	int uid = -1;
	private String qqOpenId;
	private String sinaOpenId;

	Button sinaBindButton;

	TextView qqStatusText;

	TextView sinaStatusText;
	
	/**
	 * prefs is the "com.talnolin" preference file, the same name PersonalHomepage opens;
	 * prefsEditor is created from it in onCreate, so unbind must not run before onCreate.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Dialog dialog;
	/**
	 * Built at construction time with this activity, so the listener exists before onCreate
	 * attaches it to the three buttons.
	 */
	private View.OnClickListener clickListener = new OpenLoginClickListener(this);

	Handler handler = new OpenLoginHandler(this);

	
	com.tencent.tauth.Tencent tencentApi;
	Weibo weiboApi;
	JsonRequester httpClient;
	
	String extraOpenId;
	
	/**
	 * A missing "gender" key throws JSONException, which is caught, so the default label is
	 * returned. Only "m" and "f" get their own labels; any other code, such as "x", also keeps the
	 * default.
	 */
	static String parseGender(JSONObject response) {
		String gender = "未知";

		try {
			String genderCode = response.getString("gender");
			
			gender = genderCode.equals("m") ?  "男" : "未知";
			if (genderCode.equals("f"))
				gender = "女";
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return gender;
	}

	/**
	 * Both conditions must hold: a valid Tencent session and a non-null openId. Otherwise a toast
	 * asks the user to log in and false is returned.
	 */
	final boolean checkLoggedIn() {
		boolean loggedIn = tencentApi.isSessionValid() && tencentApi.getOpenId() != null;

		if (!loggedIn)
			Toast.makeText(this, "login and get openId first, please!", Toast.LENGTH_SHORT).show();

		return loggedIn;
	}

	/**
	 * The GET runs asynchronously through the Tencent SDK, and its result goes to
	 * SimpleUserInfoListener; nothing is sent when checkLoggedIn fails.
	 */
	final void getSimpleUserInfo() {
		if (checkLoggedIn())
			tencentApi.requestAsync("user/get_simple_userinfo", null, "GET",
					new SimpleUserInfoListener(this, "get_simple_userinfo", false), null);
	}

	/**
	 * openid and token are re-read from preferences here rather than taken from the onCreate
	 * values, so the latest stored credentials are sent. A null response gives a network toast.
	 * Status 1 resets only the provider named by opener ("qq" or "sina") and commits. Any other
	 * status only shows the server message. Exceptions inside the try are just logged.
	 */
	final void unbind() {
		List requestList = new ArrayList();
		openId = prefs.getString("openid", null);
		token = prefs.getString("token", null);

		requestList.add(new BasicNameValuePair("uid", uid + ""));
		requestList.add(new BasicNameValuePair("o", "unbind"));
		requestList.add(new BasicNameValuePair("openid", openId));
		requestList.add(new BasicNameValuePair("token", token));
		requestList.add(new BasicNameValuePair("opener", opener));

		JSONObject response = httpClient.request("http://api.sample-app.example/user.php", "GET", requestList);

		if (response == null) {
			Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
		} else {
			try {
				int status = response.getInt("status");
				String message = response.getString("message");
				if (status == 1) {
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					if (opener.equals("qq")) {
						qqStatusText.setText("QQ号码未绑定");
						prefsEditor.putString("qqopenid", null);
						qqBindButton.setText("绑定QQ号码");
					}
					if (opener.equals("sina")) {
						sinaStatusText.setText("sina号码未绑定");
						prefsEditor.putString("sinaopenid", null);
						sinaBindButton.setText("绑定sina号码");
					}
					prefsEditor.commit();
				} else {
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}

	/**
	 * Forwards every activity result to the Tencent SDK, which needs it to finish a login it
	 * started from this screen.
	 */
	protected void onActivityResult(int reqCode, int resultCode, Intent intent) {
		tencentApi.onActivityResult(reqCode, resultCode, intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.open_login);

		httpClient = new JsonRequester(this);
		qqBindButton = (Button)this.findViewById(R.id.btn_ok);
		backButton = (Button)this.findViewById(R.id.btn_back);
		qqStatusText = (TextView)this.findViewById(R.id.txt_static);	
		sinaBindButton = (Button)this.findViewById(R.id.btn_sina_ok);
		sinaStatusText = (TextView)this.findViewById(R.id.txt_sina_static);
		prefs = this.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		opener = prefs.getString("opener", null);
		openId = prefs.getString("openid", null);
		token = prefs.getString("token", null);
		qqOpenId = prefs.getString("qqopenid", null); 
        sinaOpenId = prefs.getString("sinaopenid", null);
        Log.v("openid_qq", "  " + qqOpenId);
	    Log.v("openid_sina", "  " + sinaOpenId);
		// A provider counts as unbound when its openid is absent or is the literal text "null", so
		// a stored "null" still shows the bind label.
		if (null == qqOpenId || qqOpenId.equals("null"))
		{
			qqStatusText.setText("QQ号码未绑定");		
			qqBindButton.setText("绑定QQ号码");
		}
		else
		{
			qqStatusText.setText("QQ号码已绑定");
			qqBindButton.setText("解除绑定");
		}
		if(null == sinaOpenId || sinaOpenId.equals("null"))
		{
			
		    sinaStatusText.setText("Sina号码未绑定");		
			sinaBindButton.setText("绑定Sina号码");
			
				
		}
		else
		{
		
			sinaStatusText.setText("Sina号码已绑定");
			sinaBindButton.setText("解除绑定");
		}
		tencentApi = com.tencent.tauth.Tencent.createInstance(
				"YOUR_QQ_APP_ID", this.getApplicationContext());

		weiboApi = Weibo.getInstance(
				"YOUR_WEIBO_APP_KEY", "http://www.sample-app.example/oauth.php", "");
		// The editor and uid are read after the labels are set, but they must exist before any
		// click can trigger unbind.
		prefsEditor = prefs.edit();
		uid = prefs.getInt("uid", -1);
		backButton.setOnClickListener(clickListener);
		qqBindButton.setOnClickListener(clickListener);
		sinaBindButton.setOnClickListener(clickListener);
	}
	
	

}
