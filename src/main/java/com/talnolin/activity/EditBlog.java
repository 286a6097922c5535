/*
 * Activity screen for composing a blog post: it builds the editing form, shows the user's head
 * image from the "com.talnolin" preferences, and prepares the screen according to the
 * "NavigationButtonItem" intent extra (a preselected photo, a location map, or a sharing default).
 * Clicks, touches and keyboard events go to separate listener classes. Each listener receives this
 * activity and works through its package-visible fields such as keyboardShown, shareWithFriends
 * and contentEdit. onActivityResult feeds results from the photo picker and the friend picker back
 * into the form. prefs must be opened in onCreate before showLocationMap runs, because that method
 * reads the stored coordinates from it.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.util.ImageUtils;
import com.talnolin.view.SoftKeyboardLinearLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class EditBlog extends Activity
{
	static String ACTION_KEY = "action";
	int userId = -1;
	String blogBody = "";
	String mapPosition = "";
	String pubSite = "";
	String osVersion = "";

	JSONObject resultJson;

	// see SoftKeyboardLinearLayout
	boolean keyboardShown = false;
	/**
	 * Mode chosen by the launching intent; it is 111 when the extra is absent, which applies the
	 * share-with-friends default.
	 */
	private int navigationButtonItem;

	//判断是否为地图界面
	boolean fromLocationMap = false;
	
	// for communicate with cloud
	JsonRequester apiClient;

	// UI elements
	private Button blogButton;
	private Button blogSaveButton;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	EditText contentEdit;
	TextView visibleText;
	TextView shareText;
	/**
	 * Stays empty until a photo is chosen; it is set from the intent in mode 0 and from picker
	 * result 1111.
	 */
	String imageUri = "";// 从sdcard中获取的图片显示在界面上
	private String selectedUsernameId = "";
	private String selectedUsername = "";
	private String selectedUserId;
	/**
	 * These three builders accumulate across repeated friend-picker results. Each name gets a
	 * trailing comma, while ids are appended with no separator, so picks "amy" then "bo" leave
	 * selectedUsernames as "amy,bo,".
	 */
	StringBuilder selectedUsernameIds = new StringBuilder("");
	StringBuilder selectedUsernames = new StringBuilder();
	StringBuilder selectedIds = new StringBuilder();

	String[] usernameArray = null;
	String[] idArray = null;

	private ImageView photoView, locationView, userIconView,addFriendIcon;

	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private RelativeLayout contentLayout;
	private View titleLayout;
	private SoftKeyboardLinearLayout mainLayout;
	ImageButton visibleButton,shareButton;
	/**
	 * String flags holding "1" or "0"; onCreate sets shareWithFriends to "0" for mode 222 and "1"
	 * for mode 111.
	 */
	String shareWithFriends = "1";
	String defaultVisible = "1";

	private String latitude;
	private String longitude;
	private String locationDetail;

	ProgressDialog progressDialog;
	String pendingText;

	/**
	 * Fetches an image with 3-second connect and read timeouts, after passing the address through
	 * JsonRequester.serverUrl. It blocks the calling thread until done, and any exception is
	 * logged and yields null, so callers must check for null.
	 */
	private static Bitmap downloadBitmap(String url)
	{
		Bitmap bitmap=null;
		try{
			URL u=new URL(com.talnolin.adapter.JsonRequester.serverUrl(url));
			HttpURLConnection con = (HttpURLConnection)u.openConnection();
			con.setConnectTimeout(3*1000);
			con.setReadTimeout(3*1000);
			con.setDoInput(true);
	    	con.connect();
	    	InputStream is = con.getInputStream();
	    	// decodeStream returns null for data it cannot decode, and callers treat that the same
	    	// as a network failure.
	    	bitmap = BitmapFactory.decodeStream(is);
	    	is.close();
		}catch(Exception e){
			Log.e("Exception",e.toString());
		}
		return bitmap;
	}

	/**
	 * Requests a 200x200 static map whose centre and marker are both written as
	 * longitude,latitude. Coordinates default to "0" when no position is stored. For example,
	 * latitude "31.2" and longitude "121.5" give center=121.5,31.2 and markers=121.5,31.2.
	 */
	final void showLocationMap()
	{
		latitude = prefs.getString("MyLatitude", "0");
		longitude = prefs.getString("MyLongitude", "0");
		String image =
				String.format("http://api.map.baidu.com/staticimage?width=200&height=200&center=%s,%s&zoom=14&markerStyles=l",
						longitude, latitude);
		Bitmap bm = downloadBitmap(image + "&markers=" + longitude + ","
				+ latitude);
		if (bm != null)
		{
			locationView.setImageBitmap(bm);
			// The stored place description is read and shown only after the map image has arrived.
			locationDetail = prefs.getString("LocationDetail", null);
			if(locationDetail != null)
			{
				Toast.makeText(this, locationDetail, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Only RESULT_OK results are handled, and super is called only in that case. Request code 1111
	 * returns a photo location under "imageIconUri". Request code 2222 returns a chosen friend's
	 * name and ids.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			// 用户通过gallery选择的照片的handle
			if (requestCode == 1111)
			{
				Bundle dataBundle = data.getExtras();// 事先用户选中的缩略图
				imageUri = dataBundle.getString("imageIconUri");
				// ImageUtils.decodeSampled turns the returned location into a bitmap for the
				// preview.
				Bitmap photoBMP = ImageUtils.decodeSampled(imageUri);
				photoView.setImageBitmap(photoBMP);
			}
			if (requestCode == 2222)
			{
				Bundle dataBundle = data.getExtras();
				selectedUsernameId = dataBundle.getString("usernameid");
				selectedUsername = dataBundle.getString("musername");
				selectedUserId = dataBundle.getString("idid");
				// Adds the picked friend to the running selections, in the same way each time the
				// picker returns.
				selectedUsernames.append(selectedUsername + ",");
				selectedUsernameIds.append(selectedUsernameId);
				selectedIds.append(selectedUserId);
				// Concatenating getText() with a String rebuilds the content as plain text and
				// appends the name, so "Hi " plus "amy" becomes "Hi amy".
				contentEdit.setText(contentEdit.getText() + selectedUsername);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/* 屏幕方向改变时执行 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/* 第一次生成activity时执行 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.v("EditBlog", "========onCreate=======");
		super.onCreate(savedInstanceState);

		// Opened first because showLocationMap and the head-image lookup below both read these
		// preferences.
		prefs = this.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.edit_blog);

		apiClient = new JsonRequester(this);

		// buttons & textviews
		blogButton = (Button) this.findViewById(R.id.btn_blog);
		blogSaveButton = (Button) this.findViewById(R.id.btn_blog_save);
		shareButton = (ImageButton) this.findViewById(R.id.imgbtn_share);
		shareText = (TextView) this.findViewById(R.id.textview_share);
		photoView = (ImageView) this.findViewById(R.id.imgview_photo);
		locationView = (ImageView) this.findViewById(R.id.imgview_location);
		contentEdit = (EditText) this.findViewById(R.id.edittext_edit_blog);
		visibleButton = (ImageButton) this.findViewById(R.id.imgbtn_visible);
		visibleText = (TextView) this.findViewById(R.id.textview_visible);
		userIconView = (ImageView) this.findViewById(R.id.uesr_icon);
		mainLayout =
				(SoftKeyboardLinearLayout) findViewById(R.id.layout_main);
		contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
		titleLayout = findViewById(R.id.layout_title);
		addFriendIcon=(ImageView) findViewById(R.id.add_friend);
		
		// 显示头像
		String headUrl = prefs.getString("userhead", null);
		// The stored head URL may be absent or the literal text "null"; both cases show the
		// placeholder image.
		if (headUrl == null || headUrl.equals("null"))
		{
			userIconView.setImageResource(R.drawable.ic_no_userhead);
		}
		else
		{
			// The image loader is set up only when a head URL exists, so imageLoader stays null
			// otherwise; onStop checks for that.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			displayOptions =
					new DisplayImageOptions.Builder()
							.showStubImage(R.drawable.ic_no_userhead)
							.cacheInMemory().cacheOnDisc().build();
			imageLoader.displayImage(headUrl, userIconView, displayOptions);
		}

		Intent intent = this.getIntent();
		navigationButtonItem = intent.getIntExtra("NavigationButtonItem", 111);
		switch (navigationButtonItem)
		{
			// Mode 0 shows the photo whose location came with the intent.
			case 0:
				imageUri = intent.getStringExtra("imageUri");
				Bitmap photoBMP = ImageUtils.decodeSampled(imageUri);
				photoView.setImageBitmap(photoBMP);
				break;
			// Mode 333 downloads and shows the map while onCreate is still running.
			case 333:
				fromLocationMap = true;
				showLocationMap();
				break;
			case 111:
				shareWithFriends = "1";
				visibleText.setText(getResources().getString(R.string.share_with_friends));
				visibleButton.setImageResource(R.drawable.ic_btn_visible_hover);
				break;
			case 222:
				shareWithFriends = "0";
				visibleText.setText(getResources().getString(R.string.not_share_with_friends));
				visibleButton.setImageResource(R.drawable.ic_btn_visible);
				break;
			default:break;
		}
		// A non-null "share" extra pre-fills the editor text.
		String shareString = intent.getStringExtra("share");
		if(shareString != null)
		{
			contentEdit.setText(shareString);
		}
		// Each listener gets this activity so it can read and change the form state above.
		blogButton.setOnClickListener(new BlogButtonClickListener(this));
		blogSaveButton.setOnClickListener(new BlogSaveButtonClickListener(this));
		visibleButton.setOnClickListener(new ActivityShareToggleListener(EditBlog.this));
		visibleText.setOnClickListener(new ShareToggleClickListener(EditBlog.this));
		shareButton.setOnClickListener(new PublishToggleListener(EditBlog.this));  
		shareText.setOnClickListener(new PublishStateListener(EditBlog.this));  
		photoView.setOnClickListener(new OpenPicturePickerListener(EditBlog.this)); 
		locationView.setOnClickListener(new EditBlogLocationListener(EditBlog.this)); 
		// This listener flips keyboardShown as the layout reports the keyboard opening or closing.
		mainLayout.setKeyboardListener(new EditBlogKeyboardListener(EditBlog.this));
		
		// Touches on the content and title areas are used to dismiss the keyboard.
		contentLayout.setOnTouchListener(new EditBlogTouchListener(EditBlog.this));
		titleLayout.setOnTouchListener(new SoftInputTouchListener(EditBlog.this));
		addFriendIcon.setOnClickListener(new AddFriendClickListener(this));
	}

	/* 结束activity前执行 */
	@Override
	protected void onDestroy()
	{
		Log.v("EditBlog", "========onDestroy=======");
		super.onDestroy();
	}

	/* 屏幕需要被另一个intent所激活时执行 */
	@Override
	protected void onPause()
	{
		Log.v("EditBlog", "========onPause=======");
		super.onPause();
	}

	/* 重新启动时执行 */
	@Override
	protected void onRestart()
	{
		Log.v("EditBlog", "========onRestart=======");
		super.onRestart();
	}

	/* 屏幕被显示在最前端时执行 */
	@Override
	protected void onResume()
	{
		Log.v("EditBlog", "========onResume=======");
		super.onResume();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard and then puts the cursor after the last character, so the
		// shared text or picked names are extended rather than overwritten.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		contentEdit.setSelection(contentEdit.getText().length());
	}

	/* 屏幕开始被显示出来时执行 */
	@Override
	protected void onStart()
	{
		Log.v("EditBlog", "========onStart=======");
		super.onStart();
	}

	/* 屏幕不再被显示时执行 */
	@Override
	protected void onStop()
	{
		Log.v("EditBlog", "========onStop=======");
		// imageLoader is null when no head URL was stored, so it is stopped only if it was
		// created.
		if (imageLoader != null)
		{
			imageLoader.stop();
		}
		super.onStop();
	}

}
