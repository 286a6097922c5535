package com.talnolin.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SettingsAbout extends Activity {
	/**
	 * 版本名称
	 */
	private static String versionKey = "androin_version";
	/**
	 * 版权
	 */
	private static String copyrightKey = "copyright";
	/**
	 * 消息
	 */
	private static String messageKey = "message";
	/**
	 * 返回键
	 */
	private Button settingsButton;
	private TalnoLin talnoLin;
	/**
	 * 版本
	 */
	private TextView versionView;
	/**
	 * 版权
	 */
	private WebView copyrightView;

	/**
	 * json请求
	 */
	private JsonRequester apiRequester;

	/**
	 * Stays null if the package lookup throws NameNotFoundException, and the version label is then
	 * given that null.
	 */
	private String versionName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("SettingsAbout", "========onCreate=======");
		talnoLin = (TalnoLin) this.getApplicationContext();
		talnoLin.addActivity(this);
		setContentView(R.layout.settings_about);
		apiRequester = new JsonRequester(this);
		// 获取应用程序管理器
		PackageManager pManager = getPackageManager();
		// 获取程序信息
		PackageInfo packageInfo;
		try {
			// Flag 0 requests no optional package details; only versionName is read from the
			// result.
			packageInfo = pManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		versionView = (TextView) findViewById(R.id.text_view_version);
		copyrightView = (WebView) findViewById(R.id.web_view_copyright);
		settingsButton = (Button) findViewById(R.id.btn_settings);
		versionView.setText(versionName);
		settingsButton.setOnClickListener(new SettingsAboutBackListener(this));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "about"));
		// request returns the parsed object directly, and it is used right away below. If it is
		// null, the first getString throws a NullPointerException, which the generic catch logs.
		JSONObject json = apiRequester.request(
				"http://api.service.example/sys.php", "GET", params);
		// 取得版权信息
		try {
			json.getString(messageKey);
			json.getString(versionKey);
			String copyright = json.getString(copyrightKey);
			// The WebView settings are applied before loading, so the content is read as UTF-8 at
			// a base font size of 15.
			WebSettings settings = copyrightView.getSettings();
			settings.setDefaultTextEncodingName("utf-8"); // 默认使用UTF-8
			settings.setDefaultFontSize(15); // WebView基础字体大小
			settings.setFixedFontFamily(Typeface.DEFAULT.toString());

			copyrightView.setBackgroundColor(Color.TRANSPARENT); // 设置Webview背景
			copyrightView
					.setBackgroundResource(R.drawable.background_view_rounded_container);
			copyrightView.loadDataWithBaseURL(copyright, copyright, "text/html",
					"utf-8", null);
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}

	}

	@Override
	protected void onDestroy() {
		Log.v("SettingsAbout", "========onDestroy=======");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back finishes the activity and returns true, so the default handling does not also run.
		// Any other key goes to Activity and its result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		Log.v("SettingsAbout", "========onPause=======");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("SettingsAbout", "========onRestart=======");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.v("SettingsAbout", "========onResume=======");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.v("SettingsAbout", "========onStart=======");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("SettingsAbout", "========onStop=======");
		super.onStop();
	}

}
