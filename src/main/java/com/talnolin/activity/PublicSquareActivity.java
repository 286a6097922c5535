/*
 * Hosts the public square web page inside a sliding-menu container and handles back-key
 * navigation. onCreate picks a layout based on whether a user id is stored. A guest (uid -1) gets
 * only the left menu grid, while a logged-in user gets left and right menus bound to the two top
 * buttons. Both paths share one WebView setup, which posts the saved credentials to the square
 * page. onKeyDown steps back through web history, open menus and a two-step exit confirmation.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.InterestImageLoadTask;
import com.talnolin.adapter.LeftMenuAdapter;
import com.talnolin.ui.MenuHorizontalScrollView;
import com.talnolin.ui.ScrollCalculator;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.PublicSquareWebView;
import com.talnolin.view.RightMenuView;

public class PublicSquareActivity extends Activity {
	private SharedPreferences prefs;
	private LayoutInflater inflater;
	MenuHorizontalScrollView scrollMenu;
	private GridView leftMenuGrid;
	private LeftMenuAdapter leftMenuAdapter;
	private RightMenuView rightMenu;
	ProgressBar progressBar;
	private LinearLayout nullMenuLayout;
	/**
	 * Pages given to MenuHorizontalScrollView: transparent filler views on the menu sides, with
	 * the square content between them.
	 */
	private View[] pageViews;
	private View contentView;
	private PublicSquareWebView webView;
	private ImageButton menuButton, groupButton;
	private int userId;
	TalnoLin talnoLin;
	SharedPreferences.Editor prefsEditor;
	private View.OnClickListener menuClickListener = new SquareMenuClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.v("PublicSquareActivity", "========OnCreate=======");
		talnoLin = (TalnoLin) getApplicationContext();
		talnoLin.addActivity(this);
		inflater = LayoutInflater.from(this);

		prefs = this.getSharedPreferences("com.talnolin",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		//initial userId
		userId = prefs.getInt("uid", -1);

		//if userId==-1, show only left menu; otherwise, show both menus
		if (userId == -1) {

			// loads left menu grid
			setContentView(inflater.inflate(R.layout.menu_scroll_view_only_left,
					null));
			// LeftMenuAdapter is built with 0 for a guest and with 3 for a logged-in user.
			leftMenuAdapter = new LeftMenuAdapter(this, 0);
			leftMenuGrid = (GridView) findViewById(R.id.leftMenu);
			leftMenuGrid.setAdapter(leftMenuAdapter);

			// initiate view container
			nullMenuLayout = (LinearLayout) findViewById(R.id.layout_nullMenu);
			scrollMenu = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
			View nullLeftView = new View(this);
			nullLeftView.setBackgroundColor(Color.TRANSPARENT);
			contentView = inflater.inflate(R.layout.public_square_layout, null);
			// Guests get two pages, [filler, content], with no right side.
			pageViews = new View[] { nullLeftView, contentView };

			// initiate buttons
			menuButton = (ImageButton) contentView
					.findViewById(R.id.imgbtn_menu);
			groupButton = (ImageButton) contentView
					.findViewById(R.id.imgbtn_group);
			// The group button is hidden and never bound, because the guest setup passes
			// nullMenuLayout instead of a right menu.
			groupButton.setVisibility(View.GONE);
			
			//bind views with grid view
			final int menuTableWidth = CommonUtils.dpToPx(this, 260.0F);
			final int screenWidth = CommonUtils.getScreenWidth(this);
			scrollMenu.setupMenus(pageViews, new ScrollCalculator(screenWidth,
					menuTableWidth), leftMenuGrid, nullMenuLayout);
			scrollMenu.bindLeftButton(menuButton);
			
			//prepares for web view
			webView = (PublicSquareWebView) contentView
					.findViewById(R.id.web_view_talnolin);
			progressBar = (ProgressBar) contentView
					.findViewById(R.id.progress_bar);
			// A guest's menu button uses SquareMenuToggleListener, while a logged-in user's two
			// buttons share menuClickListener.
			menuButton.setOnClickListener(new SquareMenuToggleListener(this));
		} else {
			setContentView(inflater.inflate(R.layout.menu_scroll_view, null));
			// left menu
			leftMenuAdapter = new LeftMenuAdapter(this, 3);

			leftMenuGrid = (GridView) findViewById(R.id.leftMenu);
			leftMenuGrid.setAdapter(leftMenuAdapter);

			// right menu
			rightMenu = (RightMenuView) findViewById(R.id.rightMenu);

			// center menu
			scrollMenu = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
			// essentially container for left, center, and right menu
			// just filler values
			View nullLeftView = new View(this);
			View nullRightView = new View(this);
			nullLeftView.setBackgroundColor(Color.TRANSPARENT);
			nullRightView.setBackgroundColor(Color.TRANSPARENT);

			contentView = inflater.inflate(R.layout.public_square_layout, null);

			// Three pages here, with a filler on each side so that either menu can slide in.
			pageViews = new View[] { nullLeftView, contentView, nullRightView };

			// initiate top buttons
			menuButton = (ImageButton) contentView
					.findViewById(R.id.imgbtn_menu);
			groupButton = (ImageButton) contentView
					.findViewById(R.id.imgbtn_group);

			// bind views with grid view
			final int menuTableWidth = CommonUtils.dpToPx(this, 260.0F);
			final int screenWidth = CommonUtils.getScreenWidth(this);

			scrollMenu.setupMenus(pageViews, new ScrollCalculator(screenWidth,
					menuTableWidth), leftMenuGrid, rightMenu);
			scrollMenu.bindLeftButton(menuButton);
			scrollMenu.bindRightButton(groupButton);

			//prepares for webview
			webView = (PublicSquareWebView) contentView
					.findViewById(R.id.web_view_talnolin);
			progressBar = (ProgressBar) contentView
					.findViewById(R.id.progress_bar);
			menuButton.setOnClickListener(menuClickListener);
			groupButton.setOnClickListener(menuClickListener);
		}

		// The username and password come from preferences; a missing value is concatenated as the
		// text "null".
		String userName = prefs.getString("username", null);
		String password = prefs.getString("password", null);

		// The POST body is "u=<name>&&p=<password>", encoded with the platform default charset.
		webView.postUrl("https://plaza.animalhub.example/", ("u=" + userName + "&&p="
				+ password).getBytes());
		Log.e("url", "https://plaza.animalhub.example/");

		//sets up webview settings
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.setWebViewClient(new SquareWebViewClient(this));

		// runs only once, on the first start without a logged-in user
		boolean hasLoadedImage = prefs.getBoolean("hasloaded", false);

		// The hasloaded flag is committed right after InterestImageLoadTask starts, so guests
		// trigger the task only once while that preference is kept, whatever the task's outcome.
		if (userId == -1 && hasLoadedImage == false) {
			new InterestImageLoadTask().execute(new Context[] { this });
			prefsEditor.putBoolean("hasloaded", true);
			prefsEditor.commit();
		}

	}

	@Override
	protected void onDestroy() {
		Log.v("PublicSquareActivity", "========onDestroy=======");
		super.onDestroy();
	}

	//listens to android back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press is consumed here; other keys go to the default handling.
		boolean handled = true;

		// Back is handled in priority order: web history first, then an open left menu, then an
		// open right menu, then exit. The menu-open flags are static fields on
		// MenuHorizontalScrollView.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// webview canGoBack
			if (webView.canGoBack()) {
				webView.goBack();
			}
			// left menu is open: snap it back
			else if (MenuHorizontalScrollView.leftMenuOpen == true) {
				scrollMenu.snapLeftMenu();
			}
			// right menu is open: snap it back
			else if (MenuHorizontalScrollView.rightMenuOpen == true) {
				scrollMenu.snapRightMenu();
			}
			// first time pressing exit button
			else if (talnoLin.exiting == false) {
				// exiting lives on the application object. The first back press with nothing else
				// to close sets it and shows a hint; a later press opens the confirmation dialog.
				talnoLin.exiting = true;
				Toast.makeText(this, R.string.is_exit, Toast.LENGTH_SHORT)
						.show();
			}
			// confirms exit dialogue
			else {
				// The dialog's OK button delegates to SquareResetConfirmListener and its cancel
				// button to SquareCancelListener.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle(this.getResources().getString(
						R.string.system_info));
				alertDialog.setMessage(this.getResources().getString(
						R.string.confirm_exit));
				alertDialog.setPositiveButton(
						this.getResources().getString(R.string.ok),
						new SquareResetConfirmListener(this));
				alertDialog.setNegativeButton(
						this.getResources().getString(R.string.cancel),
						new SquareCancelListener(this));
				alertDialog.show();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		Log.v("PublicSquareActivity", "========onPause=======");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("PublicSquareActivity", "========onRestart=======");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.v("PublicSquareActivity", "========onResume=======");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.v("PublicSquareActivity", "========onStart=======");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("PublicSquareActivity", "========onStop=======");
		super.onStop();
	}

	/**
	 * Lets other classes reach the sliding menu container.
	 */
	public final MenuHorizontalScrollView getScrollMenu() {
		return scrollMenu;
	}
}
