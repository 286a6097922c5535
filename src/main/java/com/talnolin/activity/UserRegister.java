/*
 * Registration screen that doubles as password reset. When the from preference is getPassword, the
 * nickname field is hidden and the texts switch to reset wording. The phone number and identify
 * code arrive as intent extras and are kept as pending values. QQ and Weibo SDK clients are set up
 * as on the login screen, and each control gets its own listener class built with this activity.
 * QQ results are forwarded through onActivityResult.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.weibo.sdk.android.Weibo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegister extends Activity {
	private TalnoLin app;
	private Button nextStepButton;
	private Button backButton;
	EditText nicknameEdit;
	EditText passwordEdit;
	EditText repeatPasswordEdit;
	private TextView tipText;
	String fromPage;
	private ImageButton qqLoginButton;
	private ImageButton weiboLoginButton;
	private CheckBox agreeCheckBox;
	private TextView notificationText;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Boolean agreed;
	ProgressDialog progressDialog;

	//qq
	com.tencent.tauth.Tencent qqAuth;
	String openId;
	String token;
	String nickname;
	String gender;
	String opener;
	String tempValue;
	
	//sina
	Weibo weibo; 
		
	/**
	 * Built during construction with this activity as context, before onCreate runs.
	 */
	JsonRequester httpClient = new JsonRequester(this);
	String pendingNickname = "";
	String pendingPhone = "";
	String pendingPassword = "";
	String pendingCode = "";
	
	//Handler 处理其他线程的消息显示在UI层，不要忘记 了
	Handler handler = new RegisterHandler(this);
	
	/**
	 * Same mapping as on the login screen: m and f each give their own label, while any other
	 * value or a missing field keeps the default label.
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
		// Needs both a valid QQ session and an openId; otherwise it shows a toast and returns
		// false.
		boolean isLogin = qqAuth.isSessionValid() && qqAuth.getOpenId() != null;
		if(!isLogin) {
			Toast.makeText(this, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
		}
		return isLogin;
	}
	
	// Requests the simple user info of the logged in QQ user.
	static void requestQqUserInfo(UserRegister register) {
		// The reply arrives asynchronously at RegisterUserInfoListener.
		if(register.isQqAuthorized()) {
			register.qqAuth.requestAsync("user/get_simple_userinfo", null, "GET",
					new RegisterUserInfoListener(register, "get_simple_userinfo", false), null);
		}
	}
	
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwards results to the QQ SDK to complete its authorization flow.
        qqAuth.onActivityResult(requestCode, resultCode, data);
    }
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_register);

		// get the UI control of the activity.

		nextStepButton = (Button) findViewById(R.id.the_next_step);
		backButton = (Button) findViewById(R.id.back);
		nicknameEdit = (EditText) findViewById(R.id.nickname);
		passwordEdit = (EditText) findViewById(R.id.user_password);
		repeatPasswordEdit = (EditText) findViewById(R.id.repeat_password);
		tipText = (TextView) findViewById(R.id.tip_2);
		qqLoginButton = (ImageButton) findViewById(R.id.qq_login);
		weiboLoginButton = (ImageButton) findViewById(R.id.sina_login);
		agreeCheckBox = (CheckBox) findViewById(R.id.check);
		notificationText = (TextView) findViewById(R.id.txt_notification);
		
		app = (TalnoLin) getApplicationContext();
		app.addActivity(this);
		prefs = getSharedPreferences("com.talnolin", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// If the activity is jumped from getPassword
		fromPage = prefs.getString("from", null);
		// Each of these is null if the intent lacks that extra.
		pendingPhone = getIntent().getStringExtra("PhoneNumber");
		pendingCode = getIntent().getStringExtra("IdentifyCode");
		qqAuth = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		
		weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.sample.example/oauth.php", "");
		
		// Snapshot of the checkbox's initial state; later changes go to AgreementCheckListener.
		agreed = agreeCheckBox.isChecked();
		
		// Password reset mode hides the nickname field and relabels the tip, the submit button and
		// the password hint.
		if (fromPage.equals("getPassword")) {
			tipText.setText(R.string.get_password);
			nicknameEdit.setVisibility(View.GONE);
			nextStepButton.setText(R.string.reset_password);
			passwordEdit.setHint(R.string.input_new_psw);
		}

		// set listner for ui controls.

		nextStepButton.setOnClickListener(new RegisterSubmitListener(this));
		backButton.setOnClickListener(new RegisterCloseListener(this));
		qqLoginButton.setOnClickListener(new QqAuthClickListener(this));
		weiboLoginButton.setOnClickListener(new AuthorizeClickListener(this));
		notificationText.setOnClickListener(new ServiceContractClickListener(this));
		agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
	}
}
