/*
 * Lets the user change their password. submitPasswordChange reads the old, new and repeated
 * passwords and encodes each with CommonUtils.encodePassword. It posts them with the stored uid as
 * an editPassword request and shows the returned message. On success it writes the encoded new
 * password to the shared "com.talnolin" preferences and finishes. The inputs, uid and requester
 * are package-private, so that static method and other same-package classes reach them through the
 * activity.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SettingsEditPassword extends Activity {
	/**
	 * 旧密码输入框
	 */
	EditText oldPasswordInput;
	/**
	 * 新密码输入框
	 */
	EditText newPasswordInput;
	/**
	 * 重复密码输入框
	 */
	EditText confirmPasswordInput;
	/**
	 * 返回button
	 */
	private Button backButton;
	/**
	 * 保存修改button
	 */
	private Button saveButton;
	/**
	 * SharedPreferences实例
	 */
	private SharedPreferences preferences;
	/**
	 * 用户id
	 */
	int userId;
	/**
	 * Json请求器
	 */
	JsonRequester apiRequester;
	/**
	 * 应用类
	 */
	private TalnoLin talnoLin;

	/**
	 * 按键事件监听类
	 */
	private View.OnClickListener clickListener = new EditPasswordClickListener(this);

	/**
	 * 提交修改密码请求
	 */
	static void submitPasswordChange(SettingsEditPassword activity) {
		// The three fields are read as raw text; empty fields become empty strings and are still
		// sent.
		String oldPassword = activity.oldPasswordInput.getText().toString();
		String newPassword = activity.newPasswordInput.getText().toString();
		String confirmPassword = activity.confirmPasswordInput.getText()
				.toString();
		// No local check is made that the new password and its repeat match; all three values go
		// in the request.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "editPassword"));
		params.add(new BasicNameValuePair("uid", String
				.valueOf(activity.userId)));
		// Each password is sent only in encoded form, the same encoding later saved to
		// preferences.
		params.add(new BasicNameValuePair("password", CommonUtils
				.encodePassword(oldPassword)));
		params.add(new BasicNameValuePair("newpassword", CommonUtils
				.encodePassword(newPassword)));
		params.add(new BasicNameValuePair("conpassword", CommonUtils
				.encodePassword(confirmPassword)));
		JSONObject json = activity.apiRequester.request(
				"https://api.service.example/user.php", "POST", params);
		// If request returns null or the message key is missing, the exception is caught and
		// logged, and no toast appears.
		try {
			String message = json.getString("message");
			// Only success equal to 1 saves the new password and finishes. Any other value, such
			// as 0, leaves the form open and just shows the message.
			if (json.getInt("success") == 1) {
				activity.preferences.edit().putString("password", CommonUtils.encodePassword(newPassword)).commit();
				activity.finish();
			}
			// Runs for both outcomes; on success it comes after finish(), with the activity as
			// context.
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		talnoLin = (TalnoLin) this.getApplicationContext();
		talnoLin.addActivity(this);
		setContentView(R.layout.settings_edit_password);
		apiRequester = new JsonRequester(this);
		preferences = this.getSharedPreferences("com.talnolin",
				MODE_PRIVATE);
		preferences.edit();
		// 取得用户id
		userId = preferences.getInt("uid", -1);
		oldPasswordInput = (EditText) findViewById(R.id.edit_text_password);
		newPasswordInput = (EditText) findViewById(R.id.edit_text_new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.edit_text_second_password);
		backButton = (Button) findViewById(R.id.btn_back);
		saveButton = (Button) findViewById(R.id.btn_save);

		// 重置密码监听
		backButton.setOnClickListener(clickListener);
		// Both buttons share the single listener built with this activity in the field
		// initializer.
		saveButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		Log.v("SettingsEditPassword", "========onDestroy=======");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes and returns true, consuming the key; other keys go to Activity.
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		Log.v("SettingsEditPassword", "========onPause=======");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("SettingsEditPassword", "========onRestart=======");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.v("SettingsEditPassword", "========onResume=======");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.v("SettingsEditPassword", "========onStart=======");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("SettingsEditPassword", "========onStop=======");
		super.onStop();
	}
}
