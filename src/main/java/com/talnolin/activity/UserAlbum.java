/*
 * Shows a user's album as a pull-to-refresh grid inside a three-page horizontal scroller with a
 * left and a right menu. onCreate builds the pages, binds the two header buttons to the scroller,
 * and resets the public static image and selection lists. Each onResume shows the progress bar and
 * starts LoadAlbumsTask, and pulling up posts AlbumRefreshRunnable after one second. The back key
 * first closes an open menu, then finishes the activity or, when it was opened from the left menu,
 * asks twice before offering an exit dialog.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.adapter.LeftMenuAdapter;
import com.talnolin.ui.MenuHorizontalScrollView;
import com.talnolin.ui.ScrollCalculator;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.PullListener;
import com.talnolin.view.PullToRefreshGridView;
import com.talnolin.view.RightMenuView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class UserAlbum extends Activity implements PullListener {

	/* 更新时间格式 */
	SimpleDateFormat dateFormat;
	JSONObject json;

	/* 左右边距 */
	private static int sideMargin = 8;
	/* 两两间距 */
	private static int itemSpacing = 8;

	TalnoLin talnoLin;

	private View contentView;
	/**
	 * Pages handed to the scroller in order: transparent left spacer, album content, transparent
	 * filler.
	 */
	private View[] children;

	private SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	private LinearLayout headLayout;

	MenuHorizontalScrollView scrollView;
	private ImageButton menuButton, groupButton;
	// ====================左边菜单
	private LeftMenuAdapter leftMenuAdapter;
	private GridView leftMenu;

	private RightMenuView rightMenu;

	private LayoutInflater inflater;

	PullToRefreshGridView albumGridView;
	ProgressBar loadingProgressBar;

	String[] labels;

	/* 列表items */
	ArrayList items;
	/* 图片列表items */
	public static ArrayList imageList;
	/* 记录所选中图片的集合 */
	public static ArrayList selectedList;
	/* 列数 */
	int columnCount = 2;
	/**
	 * Width in pixels derived in onCreate from the screen width minus the side and item margins.
	 */
	int columnWidth;

	/* 图片加载 */
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	private Handler handler;

	/**
	 * -1 is the default when the intent extra or the stored preference is absent.
	 */
	int userId = -1, loggedUserId = -1;
	JsonRequester albumHelper;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.v("UserAlbum", "========OnCreate=======");

		talnoLin = (TalnoLin) getApplicationContext();

		this.talnoLin.addActivity(this);

		albumHelper = new JsonRequester(this);

		inflater = LayoutInflater.from(this);
		this.setContentView(inflater.inflate(R.layout.menu_scroll_view, null));
		// 关联左边菜单
		this.leftMenuAdapter = new LeftMenuAdapter(this, 2);

		leftMenu = (GridView) findViewById(R.id.leftMenu);

		this.leftMenu.setAdapter(leftMenuAdapter);

		// 关联右边菜单
		rightMenu = (RightMenuView) findViewById(R.id.rightMenu);// 右边菜单

		// 滚动库关联菜单
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);

		// 创建多页面，第一个参数是左菜单对应多页面中的页面，第三个对应右菜单
		View leftSpacer = new View(this);

		View filler = new View(this);

		leftSpacer.setBackgroundColor(Color.TRANSPARENT);
		filler.setBackgroundColor(Color.TRANSPARENT);

		// 关联内容到多页面

		contentView = inflater.inflate(R.layout.uesr_album, null);
		// The order matters: the first page pairs with the left menu and the third with the right
		// menu, so the content must stay in the middle.
		children = new View[] { leftSpacer, contentView, filler };

		// 为多页面的三级菜单的按钮绑定事件
		this.menuButton = (ImageButton) contentView.findViewById(R.id.imgbtn_menu);

		this.groupButton = (ImageButton) contentView.findViewById(R.id.imgbtn_group);

		// 关联左菜单，右菜单到滚动库
		int menuWidth = CommonUtils.dpToPx(this, 260.0f);

		int screenWidth = CommonUtils.getScreenWidth(this);

		// The menu width is a fixed 260 dp converted to pixels, and the calculator gets it along
		// with the full screen width.
		scrollView.setupMenus(children, new ScrollCalculator(screenWidth, menuWidth), leftMenu, rightMenu);

		// 设置三级按钮的事件所属控件
		scrollView.bindLeftButton(menuButton);
		scrollView.bindRightButton(groupButton);

		// 为每个按钮设置监听
		menuButton.setOnClickListener(clickListener);
		groupButton.setOnClickListener(clickListener);

		albumGridView = (PullToRefreshGridView) contentView.findViewById(R.id.all_gridview);

		loadingProgressBar = (ProgressBar) contentView.findViewById(R.id.progressbar_albums_loading);

		headLayout = (LinearLayout) findViewById(R.id.head);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0f);

		/*
		 * 再添加头布局部分
		 */
		this.headLayout.addView(albumGridView.getHeadView(), param);
		albumGridView.setPullListener(this);

		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();// 获取屏幕的宽度
		// 计算控件的宽度
		float density = getResources().getDisplayMetrics().density;
		// Two side margins plus two spacings, in dp, converted to pixels and rounded; with 8 and 8
		// at density 2.0 this gives (16 + 16) * 2 + 0.5 = 64.5, truncated to 64.
		int margin = (int) (((sideMargin << 1) + (itemSpacing << 1)) * density + 0.5f);
		// For a 720 px screen, (720 - 64) / 3 = 218 px, with integer division dropping the
		// remainder.
		columnWidth = (width - margin) / 3;

		/*
		 * 列表items
		 */
		items = new ArrayList<>();
		// Both static lists are replaced on every onCreate, so anything held from an earlier
		// instance is dropped here.
		imageList = new ArrayList<String>();
		selectedList = new ArrayList<String>();

		imageLoader = ImageLoader.getInstance();
		// The loader is initialised on each onCreate with the default configuration built from
		// this activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_image).showImageForEmptyUri(R.drawable.pic_loading).cacheInMemory()
		        .cacheOnDisc().build();

		Intent intent = getIntent();

		userId = intent.getIntExtra("userid", -1);

		preferences = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		loggedUserId = preferences.getInt("uid", -1);

		// The menu-open flags are static, so they are cleared here to keep a new instance from
		// inheriting an open state.
		MenuHorizontalScrollView.rightMenuOpen = false;
		MenuHorizontalScrollView.leftMenuOpen = false;

		handler = new Handler();

		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// This is null when no refresh time has been stored under this key.
		String lastRefreshTime = preferences.getString("AlbumLastRefreshTime", null);
		albumGridView.setLastRefreshTime(lastRefreshTime);

	}

	@Override
	protected void onDestroy() {
		Log.v("UserAlbum", "========onDestroy=======");

		super.onDestroy();

	}

	public final MenuHorizontalScrollView getScrollView() {
		return scrollView;
	}

	/**
	 * 侦听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		// Only the back key is handled here; every other key goes to the superclass, and its
		// result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (MenuHorizontalScrollView.leftMenuOpen) {
				scrollView.snapLeftMenu();
			}
			else if (MenuHorizontalScrollView.rightMenuOpen) {
				scrollView.snapRightMenu();
			}
			else {
				boolean fromLeft = getIntent().getBooleanExtra("FromLeftMenu", false);

				if (fromLeft) {
					// The first back press sets the shared exiting flag and shows a toast, and the
					// next one opens the confirm dialog; onResume clears the flag again.
					if (talnoLin.exiting == false) {
						talnoLin.exiting = true;
						Toast.makeText(this, R.string.is_exit, Toast.LENGTH_SHORT).show();
					}
					else {
						AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
						exitDialog.setTitle(getResources().getString(R.string.system_info));

						exitDialog.setMessage(getResources().getString(R.string.confirm_exit));

						exitDialog.setPositiveButton(getResources().getString(R.string.ok), new ClearAlbumCacheListener(this));

						exitDialog.setNegativeButton(getResources().getString(R.string.cancel), new DoNothingDialogListener(this));

						exitDialog.show();
					}
				}
				else {

					// When the activity was not opened from the left menu, back simply closes it.
					this.finish();
				}
			}

		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.v("UserAlbum", "========onNewIntent=======");

		super.onNewIntent(intent);

		// The new intent is stored so later getIntent calls, such as the FromLeftMenu check in
		// onKeyDown, read its extras.
		setIntent(intent);
		Intent newintent = getIntent();
		userId = newintent.getIntExtra("userid", -1);

	}

	@Override
	protected void onPause() {
		Log.v("UserAlbum", "========onPause=======");

		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("UserAlbum", "========onRestart=======");

		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.v("UserAlbum", "========onResume=======");

		talnoLin.exiting = false;

		// This replaces the userId taken from the intent with the value stored under "userid".
		// loggedUserId is read from "uid" instead.
		userId = preferences.getInt("userid", -1);
		if (loggedUserId != userId) {

			// Setting the same adapter again makes the left menu rebuild its views when the two
			// ids differ.
			this.leftMenu.setAdapter(leftMenuAdapter);

		}

		loadingProgressBar.setVisibility(View.VISIBLE);

		// The load task is started on every resume, not only the first, so returning to the
		// activity reloads the albums.
		new LoadAlbumsTask(this).execute(new String[0]);

		// Any menu still marked open is snapped when the activity resumes.
		if (MenuHorizontalScrollView.rightMenuOpen) {
			scrollView.snapRightMenu();
		}
		else if (MenuHorizontalScrollView.leftMenuOpen) {
			scrollView.snapLeftMenu();
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.v("UserAlbum", "========onStart=======");
		super.onStart();
	}

	@Override
	protected void onStop() {

		// Stops the image loader's pending work while the activity is hidden.
		imageLoader.stop();
		Log.v("UserAlbum", "========onStop=======");
		super.onStop();
	}

	/*
	 * 按钮监听事件
	 */
	private android.view.View.OnClickListener clickListener = new AlbumMenuClickListener(this);

	@Override
	public final void onPullDown() {

	}

	@Override
	public final void onPullUp() {

		// Runs AlbumRefreshRunnable on the UI thread's handler after a 1000 ms delay.
		handler.postDelayed(new AlbumRefreshRunnable(this), 1000);

	}

}
