/*
 * Changes the account's phone number. The user types a new 11-character number, asks the server
 * for a code, then submits number, code and password. A successful code request stores the start
 * time in preferences, disables the get-code button and starts a one-second repeating timer task;
 * stopCountdownTimerTask tears that timer down. saveNewPhoneNumber posts the change over HTTPS
 * and, on success, saves the number as "username" and closes. Clicks, timer ticks and phone-field
 * edits are handled by PhoneNumClickListener, CountdownHandler and PhoneLengthWatcher, each built
 * around this activity.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.view.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SettingsEditPhoneNum extends Activity {
	private TalnoLin talnoLin;
	Button getCodeButton;
	private Button backButton;
	private Button saveButton;
	EditText phoneEdit;
	EditText codeEdit;
	EditText passwordEdit;
	private SharedPreferences prefs;
	/**
	 * Created once in onCreate and reused by saveNewPhoneNumber and requestCode, so neither may
	 * run before onCreate.
	 */
	SharedPreferences.Editor prefsEditor;
    int userId;
    JsonRequester apiClient;
    
    Message message;
	Timer countdownTimer;
	TimerTask countdownTask;
	long countdownStartTime;
	/**
	 * Field names read from every server response on this screen.
	 */
	static String successKey = "success";
	static String messageKey = "message";
	
	private View.OnClickListener clickListener = new PhoneNumClickListener(this);
	/**
	 * stopCountdownTimerTask clears this handler's messages with what == 1, so no queued tick
	 * survives a stop.
	 */
	Handler handler = new CountdownHandler(this);

	/**
	 * The password goes through CommonUtils.encodePassword before sending. This method does not
	 * check the phone length itself, unlike checkPhoneNumber.
	 */
	void saveNewPhoneNumber() {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		Log.v("new phonenumber", "uid:" + userId + "  dst:" + phone);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "editMobile"));
		params.add(new BasicNameValuePair("uid", String.valueOf(userId)));
		params.add(new BasicNameValuePair("password", CommonUtils.encodePassword(password)));
		params.add(new BasicNameValuePair("dst", phone));
		params.add(new BasicNameValuePair("code", code));
		JSONObject jsonObject = apiClient.request("https://api.service.example/user.php", "POST", params);
		// A null response is treated as a network failure, shown as a toast without parsing.
		if (jsonObject == null) {
			Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
		} else {
			try {
				int flag = jsonObject.getInt(successKey);
				String msg = jsonObject.getString(messageKey);
				// On flag 1 the new number replaces "username" in preferences before finishing.
				// The server message is toasted on every parsed response.
				if (flag == 1) {
					prefsEditor.putString("username", phone).commit();
					finish();
				}
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}

	/**
	 * Counts characters, not digits. For example, 10 or 12 characters get the wrong-number toast,
	 * and exactly 11 goes on to requestCode.
	 */
	void checkPhoneNumber() {
		if (phoneEdit.getText().length() != 11) {
			Toast.makeText(this, R.string.wrong_phone_num, Toast.LENGTH_SHORT).show();
		} else {
			requestCode();
		}
	}

	/**
	 * Sends only the number with operation "getRegCode" over a GET request.
	 */
	void requestCode() {
		String phone = phoneEdit.getText().toString();
		Log.v("phonenum", phone);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "getRegCode"));
		params.add(new BasicNameValuePair("dst", phone));
		JSONObject jsonObject = apiClient.request("http://api.service.example/user.php", "GET", params);
		if (jsonObject == null) {
			Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
		} else {
			try {
				int flag = jsonObject.getInt(successKey);
				Toast.makeText(this, jsonObject.getString(messageKey), Toast.LENGTH_SHORT).show();
				if (flag == 1) {
					// 记录倒计时开始时间并禁用按钮，每秒计时一次
					countdownStartTime = System.currentTimeMillis();
					prefsEditor.putLong("CountdownStartTime", countdownStartTime);
					prefsEditor.commit();
					getCodeButton.setEnabled(false);
					getCodeButton.setBackgroundResource(R.drawable.bg_empty);
					getCodeButton.setTextColor(Color.parseColor("#cccccc"));
					// A timer is built only when none exists, so a second successful request
					// during a countdown adds no second schedule. Delay 0 makes the first tick run
					// at once, then every 1000 ms on a daemon thread.
					if (countdownTimer == null) {
						if (countdownTask == null) {
							countdownTask = new CountdownTimerTask(this);
						}
						countdownTimer = new Timer(true);
						countdownTimer.schedule(countdownTask, 0L, 1000L);
					}
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}

	/**
	 * A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled and the next
	 * requestCode builds fresh ones. Calling this with nothing running does nothing.
	 */
	void stopCountdownTimerTask() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer.purge();
			handler.removeMessages(1);
			countdownTimer = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		talnoLin = (TalnoLin)this.getApplicationContext();
		talnoLin.addActivity(this);
		
		setContentView(R.layout.settings_edit_phone_number);
		apiClient = new JsonRequester(this);
		backButton = (Button)findViewById(R.id.btn_back);
		saveButton = (Button)findViewById(R.id.btn_save);
		getCodeButton = (Button)findViewById(R.id.btn_get_identify_code);
		phoneEdit = (EditText)findViewById(R.id.edit_text_new_phone_num); 
		codeEdit = (EditText)findViewById(R.id.edit_text_identify_code);
		passwordEdit = (EditText)findViewById(R.id.edit_text_password);
		
		prefs = getSharedPreferences("com.talnolin",Activity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // -1 when no uid is stored; it is still sent as "uid" on save.
        userId = prefs.getInt("uid", -1);
        
        
        // 获取验证码按钮初始不可用
        getCodeButton.setEnabled(false);
        getCodeButton.setBackgroundResource(R.drawable.bg_empty);
        // White text on the empty background, unlike the #cccccc used while the countdown runs.
        getCodeButton.setTextColor(Color.parseColor("#ffffff"));
        
		backButton.setOnClickListener(clickListener);
		getCodeButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		// Added after the button is disabled, so only typing in the phone field can change the
		// button's state from here.
		phoneEdit.addTextChangedListener(new PhoneLengthWatcher(this));
	
	}


	/**
	 * This and the other lifecycle overrides below only log, then defer to the framework.
	 */
	@Override
	protected void onDestroy() {
		Log.v("SettingsEditPhoneNum", "========onDestroy=======");
		super.onDestroy();
	}

	/**
	 * Back only finishes this screen, with no explicit navigation, and consumes the key. Other
	 * keys use the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventProcessed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();		
			eventProcessed = true;
			break;

		default:
			eventProcessed = super.onKeyDown(keyCode, event);
		}

		return eventProcessed;
	}

	@Override
	protected void onPause() {
		Log.v("SettingsEditPhoneNum", "========onPause=======");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("SettingsEditPhoneNum", "========onRestart=======");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.v("SettingsEditPhoneNum", "========onResume=======");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.v("SettingsEditPhoneNum", "========onStart=======");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("SettingsEditPhoneNum", "========onStop=======");
		super.onStop();
	}

}
