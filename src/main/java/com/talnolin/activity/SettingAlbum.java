/*
 * Shows the settings screen for one album. onCreate reads the album id, name and visibility level
 * from the launching intent, and the user id from the shared "com.talnolin" preferences. It puts
 * the name in the edit field and the matching privacy label on the button, then gives this
 * activity to three click listeners: back, privacy and save. These values sit in package-private
 * fields, which other classes in this package can read. The remaining lifecycle methods only log.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;

public class SettingAlbum extends Activity {
	/**
	 * 相冊editText
	 */
	EditText albumNameInput;
	/**
	 * 隐私按钮
	 */
	Button privacyButton;
	/**
	 * 隐私数组
	 */
	String[]privacyOptions;
	/**
	 * 返回键
	 */
	private Button albumButton;
	/**
	 * json请求
	 */
	JsonRequester apiRequester;
	/**
	 * 设置键
	 */
	private Button modifyButton;
	/**
	 * 相册id
	 */
	int albumId = -1;

	/**
	 * 用户id
	 */
	int userId = -1;
	
	/**
	 *相册名
	 */
	String albumName= "";

	/**
	 * 相册可见级
	 */
	int albumVisibility = 2;
	
	/**
	 * sharePreference
	 */
	private SharedPreferences preferences;
	
	private TalnoLin talnoLin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("SettingAlbum", "========OnCreate=======");
		setContentView(R.layout.setting_album);
		talnoLin = (TalnoLin) this.getApplicationContext();
		talnoLin.addActivity(this);
		apiRequester = new JsonRequester(this);
		albumButton =(Button)findViewById(R.id.button_album);
		modifyButton =(Button)findViewById(R.id.button_modify);
		albumNameInput=(EditText)findViewById(R.id.edit_text_album_new_name);
		privacyButton=(Button)findViewById(R.id.btn_album_privacy);
		privacyOptions = getResources().getStringArray(R.array.select_privacy);
		preferences = this.getSharedPreferences("com.talnolin", MODE_PRIVATE);
		// 取得用户id
		userId = preferences.getInt("uid", -1);
		// A missing extra leaves albumId at -1 and albumName at null, just as a missing uid leaves
		// userId at -1.
		albumId = getIntent().getIntExtra("aid", -1);
		albumName= getIntent().getStringExtra("name");
		// Visibility defaults to 2 when no albumVisible extra is present. It indexes
		// privacyOptions directly below, so it must lie between 0 and the array length minus one,
		// or the lookup throws ArrayIndexOutOfBoundsException.
		albumVisibility = getIntent().getIntExtra("albumVisible",2);
		Log.v("name--mAlbumName",albumId+"--"+albumName);
		albumNameInput.setText(albumName);
		privacyButton.setText(privacyOptions[albumVisibility]);
		// Each listener receives this activity, so it works on the same fields filled in above.
		albumButton.setOnClickListener(new SettingAlbumBackListener(this));
		privacyButton.setOnClickListener(new AlbumPrivacyClickListener(this));
		modifyButton.setOnClickListener(new AlbumSaveClickListener(this));
		
		
	}

	/**
	 * This override and the ones below only log their callback name before deferring to Activity.
	 */
	@Override
	protected void onDestroy() {
		Log.v("SettingAlbum", "========onDestroy=======");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.v("SettingAlbum", "========onPause=======");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("SettingAlbum", "========onRestart=======");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.v("SettingAlbum", "========onResume=======");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.v("SettingAlbum", "========onStart=======");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("SettingAlbum", "========onStop=======");
		super.onStop();
	}
	
}
