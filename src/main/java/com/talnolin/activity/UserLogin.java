/*
 * Login screen. The phone field is prefilled with the saved username, and all six clickable views
 * share one click listener built with this activity. onCreate creates the QQ and Weibo SDK
 * clients, and QQ results come back through onActivityResult. saveLogin stores a successful login
 * in the shared preferences and moves on to UserCenter.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.weibo.sdk.android.Weibo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogin extends Activity {
	private TalnoLin app;
	private Button loginButton;
	private Button noAccountButton;
	private Button getPasswordButton;
	private ImageButton qqLoginButton;
	private ImageButton weiboLoginButton;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Dialog dialog;
	EditText phoneNumberEdit;
	EditText passwordEdit;
	LinearLayout loginLayout;
	
	String openId;
	//qq
	com.tencent.tauth.Tencent qqAuth;
	String token;
	private View.OnClickListener clickListener = new UserLoginClickListener(this);
	//sina
	Weibo weibo;
		
	JsonRequester httpClient;
	String userInfo;
	String username = "";
	String pendingPhone = "";
	String pendingPassword = "";
	
	//qq
	String nickname;
	String gender;
	String opener;
	
	//Handler 处理其他线程的消息显示在UI层，不要忘记 了
	Handler handler = new UserLoginHandler(this);

	/**
	 * Maps the gender field: m and f each give their own label, while any other value or a missing
	 * field keeps the default label. The JSON error is printed, not thrown.
	 */
	static String parseGender(JSONObject json) {
		String result = "未知";
		try {
			String genderCode = json.getString("gender");
			if(genderCode.equals("m")) {
				result = "男";
			}
			if(genderCode.equals("f")) {
				result = "女";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	final boolean isQqAuthorized() {
		// Needs both a valid session and a known openId; if either is missing, the user sees a
		// toast and false is returned.
		boolean flag = qqAuth.isSessionValid() && qqAuth.getOpenId() != null;
		if(!flag) {
			Toast.makeText(this, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	// Requests the simple user info of the logged in QQ user.
	static void requestQqUserInfo(UserLogin login) {
		// Does nothing unless authorized; otherwise the request runs asynchronously, and its reply
		// goes to LoginUserInfoListener.
		if(login.isQqAuthorized()) {
			login.qqAuth.requestAsync("user/get_simple_userinfo", null, "GET",
					new LoginUserInfoListener(login, "get_simple_userinfo", false), null);
		}
	}
	
	// 保存登录信息（与OpenLoginRunnable相同的键）并进入UserCenter
	static void saveLogin(Activity activity, JSONObject json, String username, String password) throws JSONException {
		// All JSON reads happen before commit, so a missing key throws before anything is written
		// and before navigation. The last login time is keyed per user, so uid 42 gives
		// LastLoginTime42.
		int uid = json.getInt("uid");
		SharedPreferences.Editor editor = activity.getSharedPreferences("com.talnolin", MODE_PRIVATE).edit();
		editor.putBoolean("autoLogin", true);
		editor.putString("nickname", json.getString("nickname"));
		editor.putString("userhead", json.getString("userhead"));
		editor.putString("username", username);
		editor.putString("password", password);
		editor.putInt("uid", uid);
		editor.putLong("LastLoginTime" + uid, System.currentTimeMillis());
		editor.putString("qqopenid", json.getString("openid_qq"));
		editor.putString("sinaopenid", json.getString("openid_sina"));
		editor.putString("uvip", json.getString("uvipid"));
		editor.putBoolean("FromRegisterIdentify", false);
		editor.commit();
		// The given activity is finished after UserCenter starts with the push animation, so back
		// does not return to it.
		activity.startActivity(new Intent(activity, UserCenter.class));
		activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
		activity.finish();
	}

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	// Forwards every result to the QQ SDK so it can finish its login flow; the base
    	// implementation is not called.
    	qqAuth.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_login);
		app = (TalnoLin) getApplicationContext();
		app.addActivity(this);
		/*
		 * Initialize the UI
		 */
		loginButton = (Button) findViewById(R.id.login);
		noAccountButton = (Button) findViewById(R.id.no_account);
		phoneNumberEdit = (EditText) findViewById(R.id.user_phone_number);
		passwordEdit = (EditText) findViewById(R.id.user_password);
		loginLayout = (LinearLayout) findViewById(R.id.layout_login);
		getPasswordButton = (Button) findViewById(R.id.btn_get_password);
		qqLoginButton = (ImageButton) findViewById(R.id.qq_login);
		weiboLoginButton = (ImageButton) findViewById(R.id.sina_login);
		
		// Making these views focusable in touch mode lets a tap move focus onto them, which the
		// focus listeners attached below react to.
		loginButton.setFocusableInTouchMode(true);
		loginLayout.setFocusableInTouchMode(true);
		
		httpClient = new JsonRequester(this);
		prefs = getSharedPreferences("com.talnolin", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Cleared on every visit to the login screen; saveLogin also writes false.
		prefsEditor.putBoolean("FromRegisterIdentify", false);
		prefsEditor.commit();
		// Null when nobody has logged in before, which leaves the field empty.
		username = prefs.getString("username", null);
		phoneNumberEdit.setText(username);
		
		qqAuth = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		
		/*
		 * for weibo
		 */
		weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.sample.example/oauth.php", "");
		
		/*
		 *Add the corresponding OnClickListener to UI.
		 */

		loginButton.setOnClickListener(clickListener);
		getPasswordButton.setOnClickListener(clickListener);
		noAccountButton.setOnClickListener(clickListener);
		loginLayout.setOnClickListener(clickListener);
		qqLoginButton.setOnClickListener(clickListener);
		weiboLoginButton.setOnClickListener(clickListener);
		
		loginLayout.setOnFocusChangeListener(new UserLoginFocusChangeListener(this));
		loginButton.setOnFocusChangeListener(new UserLoginFocusChangeListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            finish();
            return true;  
        }  
        return super.onKeyDown(keyCode, event);
    } 
	
}
