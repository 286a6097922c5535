/*
 * Startup screen that picks one of two paths from the stored "hasOpen" preference: when false it
 * shows a full-screen ViewPager of splash images whose last page holds register and enter buttons,
 * with a row of dots tracking the page; otherwise it fills an image gallery from a cached JSON
 * file or, failing that and with a network, from the server, and advances it on a timer.
 * Credentials and flags read in onCreate drive the static helpers: startNext logs in only when
 * auto-login is on, login reports its outcome to messageHandler by message code, and
 * goToNextActivity picks the next screen from those same fields. The helper objects built in the
 * field initializers receive this activity and reach its package-private fields directly.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.view.LoadingGallery;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

// 首次启动时显示ViewPager闪屏，之后显示LoadingGallery图集轮播

public class LoadingActivity extends Activity implements
		ViewPager.OnPageChangeListener , View.OnClickListener{
  
	/**
	 * Their count sets how many dots are built and how many pages the pager holds: every image but
	 * the last becomes a page, and the inflated register layout fills the final slot.
	 */
	private static final int[] startupImages = { R.drawable.startup_01,
			R.drawable.startup_02, R.drawable.startup_03,R.drawable.startup_04 ,};
	com.talnolin.adapter.JsonRequester apiClient;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	boolean autoLogin = false;
	String username;
	String password;
	/**
	 * Read with -1 as the default when absent; it keys the per-user "LastLoginTime" preference.
	 */
	int uid;
	boolean fromRegisterIdentify;
	LoadingGallery gallery;
	ImageButton skipButton;
	Timer timer;
	private ViewPager viewPager;
	private com.talnolin.adapter.ViewPagerAdapter pagerAdapter;
	private List pageViews;
	private int currentPage;
	private LinearLayout dotLayout;

	private NetworkInfo networkInfo;
	ArrayList imageList;
	// 登录接口返回的消息
	String message;
	private TalnoLin app;
	int counter = 0;
	/**
	 * Holds only the most recent bitmap from loadScaledBitmap; it is handed to the gallery adapter
	 * and recycled in onDestroy.
	 */
	private Bitmap scaledBitmap = null;
	/**
	 * Fixed at ten slots, so the dot loops stay in bounds only while startupImages has at most ten
	 * entries.
	 */
	private ImageView[] dotViews = new ImageView[10];// 保存分页View的数组

	private int pageCount = startupImages.length;
	/**
	 * False selects the first-launch splash pager in onCreate.
	 */
	private boolean hasOpened = false;
	
	// login control
	Boolean loggedIn = false;
 
	/**
	 * Built during construction, before onCreate; started on its own thread only on the
	 * non-first-launch path.
	 */
	private Runnable startupTask = new LoadingRunnable(this);

	
	Handler messageHandler = new LoadingHandler(this);

	/**
	 * Scheduled by showImages; a TimerTask can be scheduled only once, so showImages must run at
	 * most once per instance.
	 */
	TimerTask slideTask = new LoadingTimerTask(this);

	Handler imageHandler = new LoadingAnimHandler(this);

	// 读取缓存文件信息
	private JSONObject readCachedJson() {
		// Reads the whole private file "loading_cache.txt" into one buffer sized by available()
		// and parses it; a missing file or bad JSON is logged and yields null, which sends
		// onCreate to the network instead.
		JSONObject json = null;
		try {
			Log.v("loading", "get from file");
			FileInputStream fin = openFileInput("loading_cache.txt");
			int fileLength = fin.available();
			byte[] buffer = new byte[fileLength];
			fin.read(buffer);
			String res = new String(buffer);
			json = new JSONObject(res);

		} catch (Exception e) {
			Log.e("Exception", e.getMessage().toString());
		}
		return json;
	}

	// 更改点点状态
	private void selectDot(int position) {
		// Ignores positions outside the dot range and repeats of the current page; e.g. moving
		// from page 0 to 2 lights dot 2, dims dot 0 and stores 2.
		if (position < 0 || position > startupImages.length - 1
				|| currentPage == position) {
			return;
		}

		dotViews[position].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ic_app_disc_hover));

		dotViews[currentPage].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ic_app_disc));

		currentPage = position;

	}

	// 登录并把结果发给messageHandler
	static void login(LoadingActivity activity) {
		// Posts the saved username and password with o=login; the reply is read for success,
		// message, openid_qq, openid_sina and uvipid.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("o", "login"));
		param.add(new BasicNameValuePair("username", activity.username));
		param.add(new BasicNameValuePair("password", activity.password));
		JSONObject json = activity.apiClient.request("https://api.appserver.example/user.php", "POST",
				param);
		// Message 6 is queued before the reply is examined, so the handler receives it ahead of
		// any result code.
		activity.messageHandler.obtainMessage(6).sendToTarget();
		if (json == null) {
			activity.messageHandler.obtainMessage(4).sendToTarget();
			activity.loggedIn = false;
		} else {
			try {
				int success = json.getInt("success");
				activity.message = json.getString("message");
				// Both open IDs are read before the switch, so a reply lacking either key lands in
				// the catch and sends neither a 0 nor a 1 message.
				String qqOpenId = json.getString("openid_qq");
				String sinaOpenId = json.getString("openid_sina");
				// The success value doubles as the message code: 0 and 1 are forwarded, any other
				// value sends nothing.
				switch (success) {
				case 0:
					activity.messageHandler.obtainMessage(success).sendToTarget();
					break;
				case 1:
					activity.messageHandler.obtainMessage(success).sendToTarget();
					// Saved after the handler message is queued; a missing uvipid throws before
					// commit, so none of these writes are committed.
					activity.prefsEditor.putString("qqopenid", qqOpenId);
					activity.prefsEditor.putString("sinaopenid", sinaOpenId);
					activity.prefsEditor.putString("uvip", json.getString("uvipid"));
					activity.prefsEditor.commit();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}

	// 自动登录时先登录，游客只显示跳过按钮
	static void startNext(LoadingActivity activity) {
		// Both paths queue message 6; only the auto-login path adds a result code through login.
		if (activity.autoLogin) {
			login(activity);
		} else {
			activity.messageHandler.obtainMessage(6).sendToTarget();
		}
	}

	// 展示图集
	private void showImages(JSONObject json) {
		try {
			// Only a reply whose success is 1 adds rows; each row maps img_str, img_title and
			// img_content to their strings.
			if (json.getInt("success") == 1) {

				JSONArray images = json.getJSONArray("imgs");
				for (int i = 0; i < images.length(); i++) {
					HashMap<String, String> row = new HashMap<String, String>();
					String img_str = images.getJSONObject(i).getString(
							"img_str");
					String img_title=images.getJSONObject(i).getString("img_title");
					String img_content=images.getJSONObject(i).getString("img_content");
					row.put("img_str", img_str);
					row.put("img_title", img_title);
					row.put("img_content", img_content);
					imageList.add(row);
				}
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
		// The adapter is attached even when parsing failed or added no rows, so the gallery can be
		// empty.
		com.talnolin.adapter.LoadingGalleryAdapter gallaryAdapter = new com.talnolin.adapter.LoadingGalleryAdapter(this,
				imageList, scaledBitmap);
		gallery.setAdapter(gallaryAdapter);
		// First slide four seconds after this call, then every four seconds.
		timer.schedule(slideTask, 4000, 4000);
	}

	// 加载闪屏图片并缩放到屏幕尺寸
	private Bitmap loadScaledBitmap(int resId) {
		// Decodes the raw resource and stretches it to the full screen size, without keeping its
		// aspect ratio.
		InputStream is = getResources().openRawResource(resId);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		Bitmap bmp = bmpDraw.getBitmap();
		int width = com.talnolin.view.CommonUtils.getScreenWidth(this);
		int height = com.talnolin.view.CommonUtils.getScreenHeight(this);
		try {
			// Overwrites the field on every call, so after setupPages only the last loaded image
			// remains referenced there.
			scaledBitmap = Bitmap.createScaledBitmap(bmp, width, height, false);
		} catch (Exception e) {
			Log.e("Exception", e.toString());
			// On failure returns null and leaves the field unchanged.
			return null;
		}
		return scaledBitmap;
	}

	
	private void setupPages() {
		// Adds one dot per startup image, each wrapped in a padded LinearLayout inside layout_dot;
		// initDots reads these wrappers back by index, so it must run after this loop.
		for (int i = 0; i < pageCount; i++) {
			ImageView dotView = new ImageView(this);
			
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = com.talnolin.view.CommonUtils.dpToPxFloor(this, 10.0F);
			
			dotView.setLayoutParams(layoutParams);
			LinearLayout rounder = new LinearLayout(this);
		 
			rounder.setPadding(3, 0, 3, 0);
			rounder.addView(dotView);
			LinearLayout dots = (LinearLayout) findViewById(R.id.layout_dot);
			dots.addView(rounder);
			dotViews[i] = dotView;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		pageViews = new ArrayList();
		// One page per image except the last, then the inflated layout as the final page, giving
		// as many pages as dots.
		for (int i = 0; i < startupImages.length - 1; i++) {
			ImageView image = new ImageView(this);
			image.setLayoutParams(params);
			image.setImageBitmap(loadScaledBitmap(startupImages[i]));
			pageViews.add(image);
		}
		//注册登录
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.loading_viewpagger, null);
		pageViews.add(view);
		this.pagerAdapter = new com.talnolin.adapter.ViewPagerAdapter(pageViews);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(this);
		//初始化索引小点
		
		
		initDots();
		
		// The buttons live on the inflated last page, so they are looked up on that view rather
		// than the activity layout.
		Button btnRegister = (Button) view.findViewById(R.id.btn_register);
		Button btnEnter = (Button) view.findViewById(R.id.btn_enter);
		
		btnRegister.setOnClickListener(clickListener);
		btnEnter.setOnClickListener(clickListener);
	}
	 private void initDots() { 
		 // Assumes layout_dot's first children are the wrappers from setupPages, in order; each
		 // dot gets its index as tag for onClick.
		 for (int i = 0; i < startupImages.length; i++) { 
			 LinearLayout dot = (LinearLayout) dotLayout.getChildAt(i); 
			 dotViews[i] = (ImageView) dot.getChildAt(0); 
			 dotViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_app_disc));
			 dotViews[i].setOnClickListener(this); 
			 dotViews[i].setTag(i);
			}
		 // Reset before highlighting dot 0 so that selectDot later dims the right dot.
		 currentPage = 0; 
		 dotViews[currentPage].setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_app_disc_hover)); 
		} 

	// 根据注册状态和登录状态跳转到下一个界面
	static void goToNextActivity(LoadingActivity activity) {
		// Checked in order: a pending register identification wins, then auto-login, otherwise the
		// public square.
		if (activity.fromRegisterIdentify) {
			activity.startActivity(new Intent(activity, UserRegisterIdentify.class));
			activity.finish();
			System.gc();
		} else if (activity.autoLogin) {
			// 超过30天未登录需重新登录
			if ((int) ((System.currentTimeMillis() - activity.prefs.getLong("LastLoginTime" + activity.uid, -1L)) / 86400000L)
					> 30) {
				Toast.makeText(activity, activity.getResources().getString(R.string.please_login),
						Toast.LENGTH_SHORT).show();
				activity.startActivity(new Intent(activity, UserLogin.class));
				// Storing null removes the key, so the next onCreate reads the empty-string
				// default for password.
				activity.prefsEditor.putString("password", null);
				activity.prefsEditor.commit();
				activity.finish();
				System.gc();
			} else if (activity.loggedIn) {
				activity.startActivity(new Intent(activity, UserCenter.class));
				// Refreshed only on a successful auto-login, restarting the 30-day window.
				activity.prefsEditor.putLong("LastLoginTime" + activity.uid, System.currentTimeMillis());
				activity.prefsEditor.commit();
				activity.finish();
			} else {
				activity.startActivity(new Intent(activity, UserLogin.class));
				activity.finish();
			}
		} else {
			// This branch does not finish the activity.
			activity.startActivity(new Intent(activity, PublicSquareActivity.class));
		}
	}
	
	  @Override 
	  public void onClick(View v) { 
		  // Tags are set only on the dots in initDots, so this expects a dot view whose tag is its
		  // page index.
		  int position = (Integer)v.getTag();
		  if (position >=0 && position < startupImages.length){
			  viewPager.setCurrentItem(position);
		  }
		  // setCurrentItem normally fires onPageSelected as well, so this call then finds the page
		  // already current and returns.
		  selectDot(position);
	   
	  } 

	// 跳过、注册、进入按钮的点击事件
	private View.OnClickListener clickListener = new LoadingClickListener(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("LoadingActivity", "========onCreate=======");
		setContentView(R.layout.loading_activity);
		app = (TalnoLin) getApplicationContext(); 
		app.addActivity(this);
		gallery =  (LoadingGallery) findViewById(R.id.gallery);
		skipButton = (ImageButton) findViewById(R.id.btn_skip);
		viewPager = (ViewPager) findViewById(R.id.View_pager);
		dotLayout=(LinearLayout)findViewById(R.id.layout_dot);
		
		skipButton.setOnClickListener(clickListener);
		apiClient = new com.talnolin.adapter.JsonRequester(this);
		prefs = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		// These values feed startNext and goToNextActivity; username and password default to empty
		// strings.
		autoLogin = prefs.getBoolean("autoLogin", false);
		username = prefs.getString("username", "");
		password = prefs.getString("password", "");
		uid = prefs.getInt("uid", -1);
		fromRegisterIdentify = prefs.getBoolean("FromRegisterIdentify", false);
		hasOpened=prefs.getBoolean("hasOpen", false);
		
		// Created on both paths, before showImages can schedule the slide task on it.
		timer = new Timer();
		pageViews = new ArrayList();
		//检查当前网络
		ConnectivityManager connManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connManager.getActiveNetworkInfo();
		imageList = new ArrayList();
     
		if (hasOpened == false) {
			// 初次安装时先打开闪屏
			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
					WindowManager.LayoutParams.FLAG_FULLSCREEN);   
			setupPages();
			skipButton.setVisibility(View.GONE);
			gallery.setVisibility(View.GONE);
		} else {
			// 不是第一次启动
			skipButton.setVisibility(View.GONE);
			// The startup task runs on its own thread while the gallery below is filled on this
			// one.
			new Thread(startupTask).start();
			gallery.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
			dotLayout.setVisibility(View.GONE);
			gallery.setSelection(0);

			// 读取本地缓存文件
			JSONObject json = readCachedJson();
	 
			// The cache wins; the server is asked only when no cache parses and a network is
			// reported available.
			if (json != null) {
				showImages(json);
			} else if (networkInfo != null && networkInfo.isAvailable()) {
				// 清空缓存文件夹
				com.talnolin.view.CommonUtils.clearDirectory(TalnoLin.startupDir);
				// 构造访问参数
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("o", "interestimg"));
				// 重新请求图集
				json = apiClient.request("http://api.appserver.example/sys.php", "GET",
						param);
				// A null reply leaves the gallery without an adapter and the timer unscheduled.
				if (json != null) {
					showImages(json);
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("LoadingActivity", "========onDestroy=======");
		// The null check covers runs where no bitmap was loaded, such as the gallery path.
		if (scaledBitmap != null) {
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		// 程序停止时调用gc
		System.gc();
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dot row in step with swipes.
		selectDot(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the AnalyticsAgent.onResume call in onResume.
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
}
