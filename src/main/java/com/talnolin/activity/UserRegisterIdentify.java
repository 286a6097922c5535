/*
 * Phone verification screen for registration and password recovery. The user enters a phone number
 * and asks the user endpoint to send a code; on success the start time is saved to preferences and
 * a one-second timer drives a countdown while the request button stays disabled. onResume reads
 * the saved start time and resumes the countdown if under 30 seconds have passed. Continuing sends
 * phone and code for verification and, on success, opens UserRegister with both. onStop saves the
 * typed number and onCreate restores it.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserRegisterIdentify extends Activity {
	/**
	 * Keys read from each server reply: an int success flag (1 means success) and a message text
	 * shown to the user.
	 */
	static String successKey = "success";
	static String messageKey = "message";
	private TalnoLin app;
	private SharedPreferences prefs;
	/**
	 * Shared by the static helpers and lifecycle methods; every write is followed by commit().
	 */
	SharedPreferences.Editor prefsEditor;

	EditText phoneEdit;
	EditText codeEdit;
	private Button continueButton;
	Button getCodeButton;

	private TextView tipView;

	JsonRequester requestHelper;

	/**
	 * Does nothing while a timer exists, so repeated calls from onResume and the request helpers
	 * never stack timers. A new task is built only when stopCountdown has cleared the old one,
	 * since a cancelled TimerTask cannot be scheduled again.
	 */
	final void startCountdown() {
		if (countdownTimer == null) {
			if (countdownTask == null)
				countdownTask = new IdentifyCountdownTimerTask(this);

			// The daemon timer first fires at once, then every 1000 ms, on its own background
			// thread.
			countdownTimer = new Timer(true);
			countdownTimer.schedule(countdownTask, 0, 1000);
		}
	}

	Timer countdownTimer;
	TimerTask countdownTask;
	Message countdownMessage;
	/**
	 * Wall-clock millis of the last successful code request, or -1 when none is saved.
	 */
	long countdownStartTime;
	/**
	 * Ticks are posted here from the timer thread.
	 */
	Handler countdownHandler = new IdentifyCountdownHandler(this);

	/**
	 * Read from the "from" preference; "getPassword" switches the tip text to the password
	 * recovery wording.
	 */
	String fromPage;

	// cancels the countdown task and timer and drops pending tick messages
	static void stopCountdown(UserRegisterIdentify identify) {
		if (identify.countdownTask != null) {
			identify.countdownTask.cancel();
			// Cleared so the next startCountdown builds a fresh task.
			identify.countdownTask = null;
		}
		if (identify.countdownTimer != null) {
			identify.countdownTimer.cancel();
			identify.countdownTimer.purge();
			// Drops tick messages with what == 1 that are already queued, so no stale tick reaches
			// the UI after the timer stops.
			identify.countdownHandler.removeMessages(1);
			identify.countdownTimer = null;
		}
	}

	// checks the entered code with the server and continues to registration
	static void verifyIdentifyCode(UserRegisterIdentify identify) {
		String phone = identify.phoneEdit.getText().toString();
		String code = identify.codeEdit.getText().toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Query parameters: o picks the server operation, dst carries the phone number and code
		// the entered code.
		params.add(new BasicNameValuePair("o", "verifyCode"));
		params.add(new BasicNameValuePair("dst", phone));
		params.add(new BasicNameValuePair("code", code));
		JSONObject result = identify.requestHelper.requestJson(
				"http://api.server.example/user.php", "GET", params);
		if (result == null) {
			Toast.makeText(identify,
					identify.getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				// getInt throws if the key is absent; the catch below logs it and nothing else
				// happens.
				int success = result.getInt(successKey);
				Toast.makeText(identify, result.getString(messageKey),
						Toast.LENGTH_SHORT).show();
				// On success the next screen opens only if both fields have text; otherwise the
				// user is told the form is incomplete.
				if (success == 1) {
					if (phone != null && !phone.equals("") && code != null
							&& !code.equals("")) {
						Intent intent = new Intent(identify, UserRegister.class);
						intent.putExtra("PhoneNumber", phone);
						intent.putExtra("IdentifyCode", code);
						identify.startActivity(intent);
						identify.overridePendingTransition(R.anim.push_in,
								R.anim.push_out);
					} else {
						Toast.makeText(identify,
								identify.getString(R.string.uncomplete),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any non-1 flag clears the code field so the user can type it again.
					identify.codeEdit.setText("");
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}

	// asks the server to send an identify code and starts the countdown
	static void requestIdentifyCode(UserRegisterIdentify identify) {
		String phone = identify.phoneEdit.getText().toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Same flow as requestIdentifyCode except that the operation is getCode.
		params.add(new BasicNameValuePair("o", "getCode"));
		params.add(new BasicNameValuePair("dst", phone));
		JSONObject result = identify.requestHelper.requestJson(
				"http://api.server.example/user.php", "GET", params);
		if (result == null) {
			Toast.makeText(identify,
					identify.getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				int success = result.getInt(successKey);
				Toast.makeText(identify, result.getString(messageKey),
						Toast.LENGTH_SHORT).show();
				if (success == 1) {
					// Saved so that onResume can rebuild the countdown after the activity comes
					// back.
					identify.countdownStartTime = System.currentTimeMillis();
					identify.prefsEditor.putLong("CountdownStartTime",
							identify.countdownStartTime);
					identify.prefsEditor.commit();
					// The button is disabled and greyed before the countdown starts.
					identify.getCodeButton.setEnabled(false);
					identify.getCodeButton.setBackgroundResource(R.drawable.bg_empty);
					identify.getCodeButton.setTextColor(Color.parseColor("#ffffff"));
					identify.startCountdown();
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}

	// asks the server to send a registration code and starts the countdown
	static void requestRegisterCode(UserRegisterIdentify identify) {
		String phone = identify.phoneEdit.getText().toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The getRegCode operation; the reply handling matches requestIdentifyCode.
		params.add(new BasicNameValuePair("o", "getRegCode"));
		params.add(new BasicNameValuePair("dst", phone));
		JSONObject result = identify.requestHelper.requestJson(
				"http://api.server.example/user.php", "GET", params);
		if (result == null) {
			Toast.makeText(identify,
					identify.getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				int success = result.getInt(successKey);
				Toast.makeText(identify, result.getString(messageKey),
						Toast.LENGTH_SHORT).show();
				if (success == 1) {
					identify.countdownStartTime = System.currentTimeMillis();
					identify.prefsEditor.putLong("CountdownStartTime",
							identify.countdownStartTime);
					identify.prefsEditor.commit();
					identify.getCodeButton.setEnabled(false);
					identify.getCodeButton.setBackgroundResource(R.drawable.bg_empty);
					identify.getCodeButton.setTextColor(Color.parseColor("#ffffff"));
					identify.startCountdown();
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_identify);
		
		phoneEdit = (EditText) this.findViewById(R.id.edittext_phone_number);
		codeEdit = (EditText) this.findViewById(R.id.edittext_identify_code);
		continueButton = (Button) this.findViewById(R.id.continue_registration);
		getCodeButton = (Button) this.findViewById(R.id.btn_get_identify_code);
		tipView = (TextView) this.findViewById(R.id.tip_3);

		requestHelper = new JsonRequester(this);

		// retrieve global variable
		this.app = (TalnoLin) this.getApplicationContext();
		// add to activity list for exiting
		this.app.addActivity(this);

		// get saved preferences, for retrieving phone number
		this.prefs = this.getSharedPreferences("com.talnolin", MODE_PRIVATE);
		this.prefsEditor = this.prefs.edit();
		// The flag is true while this activity exists; onDestroy sets it back to false.
		this.prefsEditor.putBoolean(
				"FromRegisterIdentify", true);
		this.prefsEditor.commit();

		// Number saved by onStop on an earlier visit; null on the first visit.
		String number = this.prefs.getString("phoneNumber", null);

		fromPage = this.prefs.getString("from", null);
		if (fromPage.equals("getPassword"))
			tipView.setText(R.string.get_password);

		this.phoneEdit.setText(number);
		if (number != null) {
			// Only an 11-character saved number turns the button on; a shorter non-null number
			// leaves the button as the layout defines it.
			if (number.length() == 11) {
				int selectionStart = this.phoneEdit.getSelectionStart();
				this.phoneEdit.setSelection(selectionStart);
				getCodeButton.setEnabled(true);
				getCodeButton.setTextColor(Color.parseColor("#6B6B6B"));
				getCodeButton.setBackgroundResource(R.drawable.loading_gray_btn_selector);
			}
		} else {
			// With no saved number the button starts disabled and greyed out.
			getCodeButton.setEnabled(false);
			getCodeButton.setBackgroundResource(R.drawable.bg_empty);
			getCodeButton.setTextColor(Color.parseColor("#ffffff"));
		}


		// The watcher reacts to edits of the phone field.
		phoneEdit.addTextChangedListener(new PhoneNumberWatcher(this));

		this.continueButton.setOnClickListener(new IdentifyClickListener(this));
		this.getCodeButton.setOnClickListener(new GetPasswordClickListener(this));
	}

	@Override
	protected void onDestroy() {
		Log.v("RegisterIdentify", "========onDestroy=======");
		// Cleared before super.onDestroy so the flag is false once this screen is gone.
		this.prefsEditor.putBoolean(
				"FromRegisterIdentify", false);
		this.prefsEditor.commit();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back opens UserLogin and finishes this screen, returning true so the default back
		// handling does not run.
		case KeyEvent.KEYCODE_BACK: {
			this.startActivity(new Intent(this, UserLogin.class));
			this.finish();
			result = true;
		}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		Log.v("RegisterIdentify", "========onPause=======");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("RegisterIdentify", "========onRestart=======");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.v("RegisterIdentify", "========onResume=======");
		// -1 marks that no code request was saved.
		this.countdownStartTime = this.prefs.getLong(
				"CountdownStartTime", -1);
		if (this.countdownStartTime != -1) {
			// Whole seconds since the request, e.g. a start 12,400 ms ago gives gap 12.
			int gap = (int) ((System.currentTimeMillis() - this.countdownStartTime) / 1000);
			// Within 30 seconds, e.g. gap 12, the button stays disabled and the countdown resumes.
			// At gap 45 the button keeps the state onCreate set.
			if (gap <= 30) {
				getCodeButton.setEnabled(false);
				getCodeButton.setBackgroundResource(R.drawable.bg_empty);
				getCodeButton.setTextColor(Color.parseColor("#ffffff"));
				this.startCountdown();
			}
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.v("RegisterIdentify", "========onStart=======");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("RegisterIdentify", "========onStop=======");
		// Saved here so onCreate can fill the field on the next visit.
		String phone = this.phoneEdit.getText().toString();
		this.prefsEditor.putString("phoneNumber", phone);
		this.prefsEditor.commit();
		super.onStop();
	}
}
