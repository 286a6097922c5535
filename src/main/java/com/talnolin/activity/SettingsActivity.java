/*
 * Builds the main settings screen inside a sliding side menu. onCreate wires a left menu grid and
 * a two-panel MenuHorizontalScrollView, then fills five UITableViews with account, profile,
 * switch, help and cache rows. Avatar and switch icons come from the stored head image and the
 * shared "com.talnolin" preferences, and each table gets its own listener built with this
 * activity. fetchLatestVersion and showPromptDialog support update checks, and onActivityResult
 * rebuilds the profile table after an avatar change. onKeyDown turns back into a two-step exit
 * when the screen came from the left menu.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dina.ui.model.ViewItem;
import br.com.dina.ui.widget.UITableView;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.adapter.LeftMenuAdapter;
import com.talnolin.ui.MenuHorizontalScrollView;
import com.talnolin.ui.ScrollCalculator;
import com.talnolin.util.ImageUtils;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SettingsActivity extends Activity {
	/**
	 * 切换用户tableView
	 */
	private UITableView singleTable;
	/**
	 * 个人信息tableView
	 */
	private UITableView infoTable;
	/**
	 * 声音提醒tableView
	 */
	UITableView switchTable;
	/**
	 * 帮助tableView
	 */
	private UITableView aboutTable;
	/**
	 * 清除缓存tableView
	 */
	private UITableView cacheTable;
	/**
	 * 是否开启声音
	 */
	boolean soundOn;
	/**
	 * 是否开启震动
	 */
	boolean vibrateOn;
	/**
	 * 是否开启wifi检测
	 */
	boolean wifiCheckOn;

	/**
	 * 该Activity的SharedPreferences
	 */
	private SharedPreferences preferences;
	/**
	 * preferences编辑类
	 */
	SharedPreferences.Editor editor;
	/**
	 * 应用服务类，用于展示当前信息
	 */
	TalnoLin talnoLin;
	/**
	 * 布局加载器
	 */
	private LayoutInflater inflater;
	/**
	 * 自定义menu界面的Adapter
	 */
	private LeftMenuAdapter menuAdapter;
	/**
	 * 左边菜单栏
	 */
	private GridView leftMenu;
	/**
	 * 空菜单栏
	 */
	private LinearLayout emptyMenuLayout;
	/**
	 * 滚动视图
	 */
	MenuHorizontalScrollView menuScrollView;
	/**
	 * setting页面布局
	 */
	private View settingsView;
	/**
	 * 展示左边菜单的按钮
	 */
	private ImageButton menuButton;
	/**
	 * mainPanels
	 */
	private View[] panels;
	/**
	 * 头像显示的Drawable
	 */
	private Drawable headDrawable;
	/**
	 * 头像图片
	 */
	private Bitmap headBitmap;
	
	/**
	 * 下载地址
	 */
	String downloadUrl;

	/**
	 * Json请求器
	 */
	private JsonRequester apiRequester;

	/**
	 * 显示提示对话框
	 */
	static void showPromptDialog(SettingsActivity activity, String title,
			String message) {
		// Being static and taking the activity explicitly, it can be called from other classes in
		// this package without an instance reference.
		new UpdateDialog(activity, title, message, 0).show();
	}

	/**
	 * 获取最新的发布版本号
	 */
	final String fetchLatestVersion() {
		String version = null;
		// downloadUrl is cleared first, so after a failed check it never keeps the URL from an
		// earlier one.
		downloadUrl = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "about"));
		JSONObject json = apiRequester.request(
				"https://api.service.example/sys.php", "GET", params);
		// A null response skips parsing entirely, and the method returns null with downloadUrl
		// still null.
		if (json != null) {
			try {
				version = json.getString("androin_version");
				// Keys are read in order. If androin_version parses but androin_downurl is
				// missing, the JSONException leaves version set and downloadUrl null. For example,
				// a response holding only a version returns that version with no URL.
				downloadUrl = json.getString("androin_downurl");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return version;
	}

	/**
	 * Created in a field initializer, before onCreate runs, so the listener holds the activity
	 * before any view exists. It is attached to the menu button only near the end of onCreate.
	 */
	private View.OnClickListener menuClickListener = new SettingsMenuClickListener(
			this);

	public final MenuHorizontalScrollView getMenuScrollView() {
		return menuScrollView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1111) {// 用户更改了头像
				// 回收之前的头像Bitmap
				Bitmap newBitmap = ImageUtils.decodeSampled(TalnoLin.headIconPath);
				// The old bitmap is recycled only when a new one decoded. A null decode therefore
				// keeps the current avatar, and the block below that rebuilds the table is
				// skipped.
				if (headBitmap != null && newBitmap != null) {
					headBitmap.recycle();
				}
				headBitmap = newBitmap;
				if (headBitmap != null) {
					headDrawable = new BitmapDrawable(headBitmap);
					// The profile table is cleared and every row is added again, so the avatar row
					// shows the new drawable. It is then committed once more.
					infoTable.clear();
					infoTable.addBasicItem(getString(R.string.personal_info));
					infoTable.addBasicItem(headDrawable,
							getString(R.string.edit_user_head), "");
					infoTable.addBasicItem(getString(R.string.pet_info));
					infoTable.addBasicItem(getString(R.string.hulian));
					infoTable.addBasicItem(getString(R.string.edit_phone_num));
					infoTable.addBasicItem(getString(R.string.edit_psw));
					infoTable.commit();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("SettingsActivity", "========onCreate=======");
		talnoLin = (TalnoLin) this.getApplicationContext();
		talnoLin.addActivity(this);
		inflater = LayoutInflater.from(this);
		// Inflating with a null parent gives a standalone view tree, which becomes the content
		// view directly.
		setContentView(inflater.inflate(R.layout.menu_scroll_view_only_left,
				null));
		apiRequester = new JsonRequester(this);
		// 初始化自定义Menu界面的Adapter
		menuAdapter = new LeftMenuAdapter(this, 6);
	
		leftMenu = (GridView) findViewById(R.id.leftMenu);
		emptyMenuLayout = (LinearLayout) findViewById(R.id.layout_nullMenu);
		leftMenu.setAdapter(menuAdapter);
		menuScrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
		// 初始化左边菜单栏
		View emptyMenuView = new View(this);
		emptyMenuView.setBackgroundColor(Color.TRANSPARENT);

		settingsView = inflater.inflate(R.layout.setting_layout, null);
		// The button is looked up in settingsView rather than through the activity, because that
		// layout was inflated on its own and is not part of the content view set above.
		panels = new View[] { emptyMenuView, settingsView };
		// 第一个显示的是空view，用来显示它下面的一个界面
		menuButton = (ImageButton) settingsView.findViewById(R.id.imgbtn_menu);
		// The 260 dp menu offset and the screen width, both computed by CommonUtils, go into the
		// ScrollCalculator that setupMenus receives together with the panels, the menu grid and
		// the empty-menu layout.
		int menuOffset = CommonUtils.dpToPx(this, 260.0F);
		int screenWidth = CommonUtils.getScreenWidth(this);
		menuScrollView.setupMenus(panels, new ScrollCalculator(screenWidth,
				menuOffset), leftMenu, emptyMenuLayout);
		menuScrollView.bindLeftButton(menuButton);

		preferences = this.getSharedPreferences("com.talnolin",
				MODE_PRIVATE);
		// One editor is created here and kept in a package-private field, so classes in this
		// package can use it.
		editor = preferences.edit();
		// 取得声音提醒，震动等设置
		soundOn = preferences.getBoolean("IsSound", true);
		// As with IsSound, an absent key reads as true, so preferences that were never written
		// show every switch on.
		vibrateOn = preferences.getBoolean("IsVibrate", true);
		wifiCheckOn = preferences.getBoolean("isCheckWifi", true);

		singleTable = (UITableView) settingsView
				.findViewById(R.id.tableView_single);
		infoTable = (UITableView) settingsView
				.findViewById(R.id.tableView1);
		switchTable = (UITableView) settingsView
				.findViewById(R.id.tableView2);
		aboutTable = (UITableView) settingsView
				.findViewById(R.id.tableView3);
		cacheTable = (UITableView) settingsView
				.findViewById(R.id.tableView4);

		/*
		 * 左边tableView的设置
		 */
		String nickname = (String) preferences.getString("nickname", "");
		// The nickname falls back to an empty string when none is stored.
		singleTable.addBasicItem(getString(R.string.exchange_user),
				nickname);

		/*
		 * 中间tableView的设置
		 */
		infoTable.addBasicItem(getString(R.string.personal_info));
		// 初始化头像图片
		headBitmap = ImageUtils.decodeSampled(TalnoLin.headIconPath);
		// When decodeSampled returns null, the avatar row uses the ic_no_userhead drawable instead
		// of a bitmap.
		if (headBitmap != null) {
			headDrawable = new BitmapDrawable(headBitmap);
			infoTable
					.addBasicItem(headDrawable, getString(R.string.edit_user_head), "");
		} else {// 设置默认图标
			infoTable.addBasicItem(R.drawable.ic_no_userhead,
					getString(R.string.edit_user_head), "");
		}
		infoTable.addBasicItem(getString(R.string.pet_info));
		infoTable.addBasicItem(getString(R.string.hulian));
		infoTable.addBasicItem(getString(R.string.edit_and_add_phone_num));
		infoTable.addBasicItem(getString(R.string.edit_psw));
		/*
		 * 右边tableView的设置
		 */
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Each switch row inflates its own copy of the same layout, so the three rows get separate
		// title and switch views. The icon reflects the stored flag only as read at build time.
		RelativeLayout soundItem = (RelativeLayout) factory.inflate(
				R.layout.settings_uitable_custom_view, null);
		// 通过findViewById方法获取子组件的引用
		TextView soundTitle = (TextView) soundItem.findViewById(R.id.txt_uitable_title);
		soundTitle.setText(getString(R.string.sound_alert));
		ImageView soundSwitchImage = (ImageView) soundItem
				.findViewById(R.id.imageview_switch);
		if (soundOn) {
			soundSwitchImage.setImageResource(R.drawable.ic_btn_switch_on);
		} else {
			soundSwitchImage
					.setImageResource(R.drawable.ic_btn_switch_off);
		}
		ViewItem soundViewItem = new ViewItem(soundItem);
		switchTable.addViewItem(soundViewItem);

		RelativeLayout vibrateItem = (RelativeLayout) factory.inflate(
				R.layout.settings_uitable_custom_view, null);
		TextView vibrateTitle = (TextView) vibrateItem.findViewById(R.id.txt_uitable_title);
		vibrateTitle.setText(getString(R.string.vibrating_alert));
		ImageView vibrateSwitchImage = (ImageView) vibrateItem
				.findViewById(R.id.imageview_switch);
		if (vibrateOn) {
			vibrateSwitchImage
					.setImageResource(R.drawable.ic_btn_switch_on);
		} else {
			vibrateSwitchImage
					.setImageResource(R.drawable.ic_btn_switch_off);
		}
		ViewItem vibrateViewItem = new ViewItem(vibrateItem);
		switchTable.addViewItem(vibrateViewItem);

		RelativeLayout wifiItem = (RelativeLayout) factory.inflate(
				R.layout.settings_uitable_custom_view, null);
		TextView wifiTitle = (TextView) wifiItem.findViewById(R.id.txt_uitable_title);
		wifiTitle.setText(getString(R.string.wifi_info));
		ImageView wifiSwitchImage = (ImageView) wifiItem
				.findViewById(R.id.imageview_switch);
		if (wifiCheckOn) {
			wifiSwitchImage
					.setImageResource(R.drawable.ic_btn_switch_on);
		} else {
			wifiSwitchImage
					.setImageResource(R.drawable.ic_btn_switch_off);
		}
		// switchTable now holds the sound, vibration and wifi rows in that order, matching the
		// order they were added.
		ViewItem wifiViewItem = new ViewItem(wifiItem);
		switchTable.addViewItem(wifiViewItem);

		/*
		 * 底部tableView的设置
		 */
		aboutTable.addBasicItem(getString(R.string.feedback));
		aboutTable.addBasicItem("检测更新");
		aboutTable.addBasicItem(getString(R.string.about));

		/*
		 * 清理缓存tableView设置
		 */
		LayoutInflater cacheFactory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The cache row uses a different layout; only its title is set.
		RelativeLayout cacheItem = (RelativeLayout) cacheFactory.inflate(
				R.layout.settings_uitable_custom_view_for_cleanup, null);
		// 通过findViewById方法获取无子图片view的引用
		TextView cacheTitle = (TextView) cacheItem.findViewById(R.id.txt_uitable_title);
		cacheTitle.setText(getString(R.string.empty_cache));
		ViewItem cacheViewItem = new ViewItem(cacheItem);
		cacheTable.addViewItem(cacheViewItem);

		// Every table is committed only after all its rows are added. onActivityResult follows the
		// same add-then-commit order after clearing.
		singleTable.commit();
		infoTable.commit();
		switchTable.commit();
		aboutTable.commit();
		cacheTable.commit();

		menuButton.setOnClickListener(menuClickListener);

		ExchangeUserListener exchangeUserListener = new ExchangeUserListener(this);
		SettingsItemClickListener itemClickListener = new SettingsItemClickListener(
				this);
		SwitchSettingsListener switchListener = new SwitchSettingsListener(this);
		SettingsMenuListener aboutListener = new SettingsMenuListener(this);
		ClearCacheListener clearCacheListener = new ClearCacheListener(this);
		// Each table gets its own listener object, all built with this activity.
		singleTable.setClickListener(exchangeUserListener);
		infoTable.setClickListener(itemClickListener);
		switchTable.setClickListener(switchListener);
		aboutTable.setClickListener(aboutListener);
		cacheTable.setClickListener(clearCacheListener);
	}

	@Override
	protected void onDestroy() {
		Log.v("SettingsActivity", "========onDestroy=======");

		// 释放Bitmap资源
		if (headBitmap != null) {
			// Recycles whichever bitmap headBitmap holds last, which may be one set by
			// onActivityResult.
			headBitmap.recycle();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 是否从左边菜单过来，如果是则退出到手机后台，否则返回
			boolean fromLeftMenu = getIntent().getBooleanExtra("FromLeftMenu",
					false);
			// The exiting flag lives on the application object, shared by its activities, and this
			// class only ever sets it to true. The first back press shows the toast, and every
			// later press on this screen opens the confirm dialog.
			if (fromLeftMenu) {
				if (!talnoLin.exiting) {
					talnoLin.exiting = true;
					Toast.makeText(this, R.string.is_exit, Toast.LENGTH_SHORT)
							.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getResources().getString(
							R.string.system_info));
					builder.setMessage(getResources().getString(
							R.string.confirm_exit));
					// 监听弹出的警告窗中的确定按钮
					builder.setPositiveButton(getResources().getString(
							R.string.ok), new SettingsLogoutListener(this));

					builder.setNegativeButton(getResources().getString(
							R.string.cancel),
							new SettingsDialogCancelListener(this));

					builder.show();
				}
			} else {
				// Opened any other way, back simply finishes this screen.
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		// Every back branch returns true, consuming the key, so Activity's default back handling
		// never runs here.
		return result;
	}

	@Override
	protected void onPause() {
		Log.v("SettingsActivity", "========onPause=======");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("SettingsActivity", "========onRestart=======");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.v("SettingsActivity", "========onResume=======");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.v("SettingsActivity", "========onStart=======");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("SettingsActivity", "========onStop=======");
		super.onStop();
	}

}
