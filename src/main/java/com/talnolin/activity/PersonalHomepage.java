/*
 * Shows one user's blog timeline inside a three-page horizontal scroller, with a grid menu on the
 * left and a RightMenuView on the right. Blogs arrive page by page: loadBlogs sends a GET with the
 * current startIndex and pageSize, and parseBlogs turns each JSON blog and its comments into a
 * HashMap entry in the blogs list behind HomepageBlogListAdapter. Each loaded page is also
 * appended to a local personal_data.txt file. onResume starts LoadPersonalDataTask on the first
 * resume or when the stored userid changes. onRestart applies delete or update results that other
 * screens leave in preferences under "action" and "lastPosition". The static needsReload,
 * loadingMore and isReplacing flags are public, so any class can read or change them.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.HomepageBlogListAdapter;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.adapter.LeftMenuAdapter;
import com.talnolin.ui.MenuHorizontalScrollView;
import com.talnolin.ui.ScrollCalculator;
import com.talnolin.util.DateUtils;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.LoadMoreListener;
import com.talnolin.view.NavigationButton;
import com.talnolin.view.PersonalHomepageHeader;
import com.talnolin.view.PersonalHomepageListView;
import com.talnolin.view.RightMenuView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalHomepage extends Activity implements LoadMoreListener {
	
	/**
	 * Set true when the server answers with status 3. While it is true, onLoadMore just finishes
	 * the list refresh instead of scheduling another page. refreshBlogs, onRestart and onResume
	 * clear it.
	 */
	public static boolean needsReload = false;
	
	/**
	 * JSON field names and request parameter names used by loadBlogs, parseBlogs and the result
	 * handlers; several of them share the same text, such as uidKey and uidParamKey.
	 */
	private static String messageKey = "message",
			blogUrl = "http://api.sample-app.example/blog.php",
			uidKey = "uid", contentKey = "content", datetimeKey = "datetime",
			usernameKey = "username", uidParamKey = "uid", blogIdKey = "blogid",
			usernameParamKey = "username", currentPageKey = "currentpage",
			pageTag = "PersonalHomepage",
			blogsKey = "blogs", datetimeFieldKey = "datetime", blogDateKey = "blogdate",
			blogTimeKey = "blogtime", pubSiteKey = "pubsite", imgUrlKey = "imgurl",
			imgUrlBigKey = "imgurl_big", contentFieldKey = "content", fromDeviceKey = "fromdevice",
			commentNumKey = "commentnum", likeNumKey = "likenum",
			isLikedKey = "isLiked", commentsKey = "comments", actionKey = "action",
			totalKey = "total", activeDaysKey = "activedays";

	MenuHorizontalScrollView scrollView;
	private ImageButton menuButton;
	private ImageButton groupButton;
	private RelativeLayout newsMenu;
	
	TextView newsText;

	ProgressBar progressBar;
		
	PersonalHomepageListView blogList;

	private LeftMenuAdapter menuAdapter;
	private GridView leftMenuGrid;
	private RightMenuView rightMenu;
	
	NavigationButton navButton;
	private LayoutInflater inflater;
	/**
	 * When isReplacing is true, parseBlogs overwrites entries in place by index instead of
	 * appending; refreshBlogs sets it. loadingMore is passed to the adapter's setNavigation in
	 * onRestart.
	 */
	public static boolean loadingMore = false, isReplacing = false;;
	
	// Left spacer, home view and right spacer of the horizontal menu
	private View[] pages;
	
	/**
	 * startIndex is the server offset for the next page. parseBlogs adds the number of blogs
	 * received, so after two full pages of pageSize 10 it is 20. Reloads reset it to 0.
	 */
	int startIndex = 0,
			pageSize = 10,
			defaultVisible = 2;
	
	/**
	 * Each element is a HashMap for one blog, holding its fields plus an ArrayList of comment maps
	 * under "comments". Positions match the list rows, which lastPosition relies on.
	 */
	ArrayList blogs;
	
	HomepageBlogListAdapter blogAdapter;
	
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	TalnoLin app;
	
	private Handler handler;
	
	private View homeView;

	private String backgroundKey = "userbackgroundid";
	
	private int backgroundId;
	
	private int lastPosition;
	
	private HashMap updatedBlog = null;
	
	private JsonRequester httpClient;
	
	/**
	 * awaitingHeadIcon tells onActivityResult whether a 1111 result is a new head icon or a
	 * picture for a new blog. firstResume forces the first load in onResume.
	 */
	private boolean awaitingHeadIcon = false,
			firstResume = true;
	
	/**
	 * Kept as the text "null" unless a successful response carries "uvipid".
	 */
	String vipId = "null";
	
	private static int commentRequestCode = 2;
	
	/**
	 * ownerId comes from the "uid" preference and userId from "userid". When they are equal, the
	 * header click edits the head icon and onRestart applies the stored background.
	 */
	private int ownerId;
	
	int firstVisibleItem, visibleItemCount;
	
	String username;
	
	public int userId;
	
	int totalBlogs, totalDays;
	
	/**
	 * Places target as the only element of a "personal" array inside
	 * PersonalHomepageHeader.cachedUserInfo and returns that same object, so the cached header
	 * data itself is modified. An exception is printed, and the object is returned anyway.
	 */
	private static JSONObject wrapPersonal(JSONObject target) {
		JSONObject data = PersonalHomepageHeader.cachedUserInfo;
		JSONArray personal = new JSONArray();
			
		try {
			personal.put(target);
			data.put("personal", personal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}
		
	public final MenuHorizontalScrollView getMenuScrollView() {
		return scrollView;
	}
			
	/**
	 * Sends o=gets with start=startIndex, num=pageSize, uid=ownerId, userid=userId and the given
	 * visible value. A null response changes nothing, so blogs and startIndex stay as they were.
	 * Otherwise the response is parsed first, and then the header data with this page nested
	 * inside it is appended to personal_data.txt; write failures are only logged.
	 */
	public final void loadBlogs(int visible) {
		List requestList = new ArrayList();
		
		requestList.add(new BasicNameValuePair("o", "gets"));
		requestList.add(new BasicNameValuePair("start", startIndex + ""));
		requestList.add(new BasicNameValuePair("num", pageSize + ""));
		requestList.add(new BasicNameValuePair(uidParamKey, ownerId + ""));
		requestList.add(new BasicNameValuePair("userid", userId + ""));
		requestList.add(new BasicNameValuePair("visible", visible + ""));

		JSONObject response = httpClient.request(blogUrl, "GET", requestList);

		if (null != response) {
			parseBlogs(response);
			
			response = wrapPersonal(response);	
			try {		
				FileOutputStream fileos = this.openFileOutput("personal_data.txt",
						Context.MODE_APPEND);
				fileos.write(response.toString().getBytes());
				fileos.close();
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}
	
	/**
	 * Status 0 shows the server message, 1 loads a page of blogs, and 3 sets needsReload and
	 * refreshes only the username and totals. Other codes are ignored. Any missing field or bad
	 * value throws and is caught at the end, which stops the loop and keeps the entries already
	 * added.
	 */
	public final void parseBlogs(JSONObject response) {
		
		try {
			int statusCode = response.getInt("status");
			String message = response.getString(messageKey);

			switch (statusCode) {
			case 0:
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// The response-level uid, username and background are copied into every blog entry
				// of this page.
				int uid = response.getInt(uidKey);
				username = response.getString(usernameParamKey);
				int userbackground = response.getInt(backgroundKey);
				totalBlogs = response.getInt(totalKey);
				totalDays = response.getInt(activeDaysKey);
				
				if(response.has("uvipid"))
					vipId = response.getString("uvipid");
				
				JSONArray blogsJson = response.getJSONArray(blogsKey);
				DateUtils utils = new DateUtils(this);
				// startIndex is advanced before the loop, so a page that fails partway still moves
				// the offset by the full count received.
				startIndex += blogsJson.length();
				
				for (int i = 0; i < blogsJson.length(); ++i) {
					int blogId = blogsJson.getJSONObject(i).getInt(blogIdKey);
					String datetime = blogsJson.getJSONObject(i).getString(datetimeFieldKey);
					// Seconds are padded to milliseconds for the date checks
					String timestamp = datetime;
					
					// A 10-digit value is treated as seconds and gets three zeros, so "1357000000"
					// becomes "1357000000000" milliseconds; any other length is used unchanged.
					if (timestamp.length() == 10) timestamp += "000";

					String  blogDate = "",
							blogTime = DateUtils.formatTime(datetime),
							pubSite = blogsJson.getJSONObject(i).getString(pubSiteKey),
							content = blogsJson.getJSONObject(i).getString(contentFieldKey),
							imgUrl = blogsJson.getJSONObject(i).getString(imgUrlKey),
							imgUrlBig = blogsJson.getJSONObject(i).getString(imgUrlBigKey),
							fromDevice = blogsJson.getJSONObject(i).getString(fromDeviceKey);
					int commentNum = blogsJson.getJSONObject(i).getInt(commentNumKey),
							likeNum = blogsJson.getJSONObject(i).getInt(likeNumKey),
							isLiked = blogsJson.getJSONObject(i).getInt(isLikedKey),
							isGif = blogsJson.getJSONObject(i).getInt("isGif");
					
					JSONArray commentsJson = blogsJson.getJSONObject(i).getJSONArray(commentsKey);

					HashMap blogEntity = new HashMap();
					ArrayList comments = new ArrayList();
					
					for (int j = 0; j < commentsJson.length(); j++) {
						HashMap comment = new HashMap();
						
						String commentUsername = commentsJson.getJSONObject(j).getString(usernameKey);
						String commentDateLine = commentsJson.getJSONObject(j).getString(datetimeKey);
						String commentContent = commentsJson.getJSONObject(j).getString(contentKey);
						// Comments without "uservipid" get the text "null". Each comment also
						// carries pageTag under "currentpage".
						String uservipid = "null";
						if(commentsJson.getJSONObject(j).has("uservipid"))
							uservipid = commentsJson.getJSONObject(j).getString("uservipid");

						comment.put(usernameKey, commentUsername);
						comment.put(datetimeKey, commentDateLine);
						comment.put(contentKey, commentContent);
						comment.put("uservipid",uservipid);
						comment.put(currentPageKey, pageTag);

						comments.add(comment);
					}

					blogEntity.put(commentsKey, comments);
					blogEntity.put(blogIdKey, blogId);
					blogEntity.put(datetimeFieldKey, datetime);

					// The blog's day is compared as yyyy-MM-dd text. The same day gives a null
					// blogDate, the day exactly 86,400,000 ms ago gives the "yesterday" string
					// resource, and any other day gives "MM-dd".
					String today = DateUtils.formatDate("yyyy-MM-dd", new Date()),
							yesterday = DateUtils.formatMillis("yyyy-MM-dd", 
									System.currentTimeMillis()  - 1000 * 60 * 60 * 24),
							blogDay = DateUtils.formatMillis("yyyy-MM-dd", 
									DateUtils.parseTimestamp(timestamp));

					if (today.equals(blogDay))
						blogDate = null;
					else if (DateUtils.formatMillis("yyyy-MM-dd", new Long(timestamp)).equals(yesterday)) 
						blogDate = DateUtils.context.getString(R.string.yesterday);
					else
						blogDate = DateUtils.formatMillis("MM-dd", 
								DateUtils.parseTimestamp(timestamp));
					
					blogEntity.put(blogDateKey, blogDate);
					blogEntity.put(blogTimeKey, blogTime);
					blogEntity.put(pubSiteKey, pubSite);
					blogEntity.put(contentFieldKey, content);
					blogEntity.put(uidKey, uid);
					blogEntity.put(imgUrlKey, imgUrl);
					blogEntity.put(imgUrlBigKey, imgUrlBig);
					blogEntity.put(fromDeviceKey, fromDevice);
					blogEntity.put(commentNumKey, commentNum);
					blogEntity.put(likeNumKey, likeNum);
					blogEntity.put(isLikedKey, isLiked);
					blogEntity.put("isGif", isGif);
					blogEntity.put(backgroundKey, userbackground);
					blogEntity.put(usernameParamKey, username);
					
					//If refreshing, replace the blog at the same position
					if (isReplacing && blogs.size() > 0) {
						if (i < blogs.size())
							blogs.remove(i);
						
						blogs.add(i, blogEntity);
					}
					else {
						blogs.add(blogEntity);
					}
				
				}
				
				blogs.size();
				
				break;
				
			case 3:
				needsReload = true;
				username = response.getString(usernameParamKey);
				totalBlogs = response.getInt(totalKey);
				totalDays = response.getInt(activeDaysKey);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}
	
	/**
	 * For the owner, opens PicturePicker for a head icon with request 1111 and sets
	 * awaitingHeadIcon. For anyone else, opens UserInfoDetails for userId.
	 */
	public final void onHeaderClick() {
		
		if (ownerId == userId) {
			Intent intent = new Intent();
			intent.setClass(this, PicturePicker.class);
			intent.putExtra("isHeadIcon", true);
			startActivityForResult(intent, 1111);
			awaitingHeadIcon = true;
		} else {
			Intent intent = new Intent();
			intent.putExtra("userid", userId);
			intent.putExtra("page", "PersonalHomepage");
			intent.setClass(this, UserInfoDetails.class);
			this.startActivity(intent);
		}
	}
	
	/**
	 * Resets the offset so the task fetches the first page again, and sets isReplacing so that
	 * page overwrites the current entries instead of duplicating them.
	 */
	public final void refreshBlogs() {
		isReplacing = true;
		needsReload = false;
		startIndex = 0;
		
		new LoadPersonalDataTask(this).execute();
	}
	
	/**
	 * Schedules HomepageLoadMoreRunnable one second later unless a reload is pending, in which
	 * case only the list's refresh state is finished.
	 */
	@Override
	public final void onLoadMore() {

		if (!needsReload) {
			handler.postDelayed(new HomepageLoadMoreRunnable(this), 1000);
		} else
			blogList.finishRefresh();
	}
	
	/**
	 * Only RESULT_OK results are handled, and only then is the superclass called.
	 */
	protected void onActivityResult(int requestCode,
										  int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			
			// Request 1111 with awaitingHeadIcon set means a head icon was chosen, so only the
			// list header reloads. Otherwise the picked image URI opens EditBlog with navigation
			// item 0.
			if (requestCode == 1111) {
				if (awaitingHeadIcon) {
					awaitingHeadIcon = false;
					blogList.reloadHead();
				} else {
					Bundle extras = data.getExtras();
					String imageUri = extras.getString("imageIconUri");
					Intent intent = new Intent(this, EditBlog.class);
					intent.putExtra("imageUri", imageUri);
					intent.putExtra("NavigationButtonItem", 0);
					this.startActivity(intent);
				}
				
			} else if (requestCode == commentRequestCode) {		
				Bundle bundle = data.getExtras();
				String commentContent = bundle.getString("commentContent");
				String datetime = bundle.getString("datetime");
				int commentNum = bundle.getInt("commentNum");
				
				lastPosition = prefs.getInt("lastPosition", -1);
				
				// Any negative value means no row is waiting for an update.
				if (lastPosition >= 0) {
					HashMap value = (HashMap) blogs.get(lastPosition);
					ArrayList commentList = (ArrayList) value.get(commentsKey);
	
					HashMap comment = new HashMap();
					
					String commentUsername = prefs.getString("nickname", null),
							commentDateLine = datetime,
							commentUserContent = commentContent;
					
					comment.put(usernameKey, commentUsername);
					comment.put(datetimeKey, commentDateLine);
					comment.put(contentKey, commentUserContent);

					commentList.add(0, comment);
					value.remove(commentList);
					value.remove(commentNumKey);
					
					value.put(commentsKey, commentList);
					value.put(commentNumKey, commentNum);
					
					blogs.remove(lastPosition);
					blogs.add(lastPosition, value);
					
					blogAdapter.refreshVisibleItem(lastPosition, blogList);
					blogAdapter.restoreScroll(blogList);
					
					// -2 marks the position as consumed, so onRestart's check for a value of 0 or
					// more does not apply it again.
					prefsEditor.putInt("lastPosition", -2);
					prefsEditor.commit();
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Builds the scroller from a transparent spacer, the inflated home view and a second spacer,
	 * with a 260 dp left menu measured against the screen width. It reads userId and ownerId,
	 * creates the empty blogs list and wires the listeners. No blogs load here; the first onResume
	 * does that through firstResume.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.v(pageTag, "========OnCreate=======");
		
		app = (TalnoLin)getApplicationContext();
		app.addActivity(this);
        
        inflater = LayoutInflater.from(this);
        setContentView(inflater.inflate(R.layout.menu_scroll_view, null));
        
        httpClient = new JsonRequester(this);
        
        menuAdapter = new LeftMenuAdapter(this,1);
        
        leftMenuGrid = (GridView) findViewById(R.id.leftMenu);
        leftMenuGrid.setAdapter(menuAdapter);
        
        rightMenu = (RightMenuView) findViewById(R.id.rightMenu);
        
        scrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
        
        View leftSpacer = new View(this);
        View rightSpacer = new View(this);
        
        leftSpacer.setBackgroundColor(Color.TRANSPARENT);
        rightSpacer.setBackgroundColor(Color.TRANSPARENT);
    	
        homeView = inflater.inflate(R.layout.personal_homepage, null);
    	
    	this.pages = new View[] { leftSpacer, homeView, rightSpacer };
		
		menuButton = (ImageButton) homeView.findViewById(R.id.imgbtn_menu);
		groupButton = (ImageButton) homeView.findViewById(R.id.imgbtn_group);
		
		final int leftMenuWidth = CommonUtils.dpToPx(this, 260.0F),
				screenWidth = CommonUtils.getScreenWidth(this);
		
		ScrollCalculator scrollCalc = new ScrollCalculator(
				screenWidth, leftMenuWidth);

		scrollView.setupMenus(pages, scrollCalc,
		leftMenuGrid, rightMenu);
		scrollView.bindLeftButton(menuButton);
		scrollView.bindRightButton(groupButton);
		
		navButton = (NavigationButton) homeView.findViewById(R.id.navigation_button);
		
		newsMenu = (RelativeLayout) homeView.findViewById(R.id.menu_news);
		blogList = (PersonalHomepageListView) homeView.findViewById(R.id.news_list);
		newsText = (TextView) homeView.findViewById(R.id.news);
		progressBar = (ProgressBar) homeView.findViewById(R.id.progressbar_personal);
		prefs = getSharedPreferences("com.talnolin",Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		userId = prefs.getInt("userid", -1);

        blogs = new ArrayList();
        
        ownerId = prefs.getInt(uidParamKey, -1);

		blogList.setOnScrollListener(scrollListener);
		
		handler = new Handler();
		
		blogList.setListener(this);
		
		blogList.setRefreshEnabled(true);

		newsText.setOnClickListener(clickListener);
		menuButton.setOnClickListener(clickListener);
		groupButton.setOnClickListener(clickListener);
		newsMenu.setOnClickListener(clickListener);
	}
	
	protected void onDestroy() {
		Log.v(pageTag, "========onDestroy=======");
		super.onDestroy();
	}
	
	/**
	 * Back first closes an open right menu, then an open left menu. Started from the left menu,
	 * the first press sets app.exiting and shows a hint, and a later press asks for exit
	 * confirmation; onResume clears app.exiting. Otherwise it records "keyback" under "action" and
	 * finishes. It returns true for every back press.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MenuHorizontalScrollView.rightMenuOpen) {
				scrollView.snapRightMenu();
			} else if (MenuHorizontalScrollView.leftMenuOpen) {
				scrollView.snapLeftMenu();
			} else if (this.getIntent().getBooleanExtra("FromLeftMenu", false)){
				if(!app.exiting){
					app.exiting = true;
					Toast.makeText(this, R.string.is_exit, Toast.LENGTH_SHORT).show();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);	
					builder.setTitle(getResources().getString(R.string.system_info));
					builder.setMessage(getResources().getString(R.string.confirm_exit));						
					builder.setPositiveButton(getResources().getString(R.string.ok),new HomepageExitListener(this));
					builder.setNegativeButton(getResources().getString(R.string.cancel),new NoopDialogListener(this));
					builder.show();
				}
			}
			else {
				prefsEditor.putString(actionKey, "keyback");
				prefsEditor.commit();
				this.finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	} 
	
	protected void onPause() {
		Log.v(pageTag, "========onPause=======");
		super.onPause();
	}
	
	/**
	 * A changed stored userid clears the list and reloads from offset 0. Open menus are snapped
	 * shut, and the owner's chosen background is applied.
	 */
	protected void onRestart() {
		Log.v(pageTag, "========onRestart=======");
		
		needsReload = false;
		
		super.onRestart();

		int tmpId = userId;
		
		userId = prefs.getInt("userid", -1);
		
		if (tmpId != userId) {
			blogList.setRefreshEnabled(true);
			blogList.showUser(userId);
			
			blogs.clear();
			startIndex = 0;
			
			new LoadPersonalDataTask(this).execute();
		}
		
		if (MenuHorizontalScrollView.rightMenuOpen) {
			scrollView.snapRightMenu();
		} else if (MenuHorizontalScrollView.leftMenuOpen) {
			scrollView.snapLeftMenu();
		}
		
		if (ownerId == userId) {
			// Get background
			backgroundId = prefs.getInt("selectedBackground", 0);
			blogList.setBackgroundIndex(backgroundId);
		}
		
		// "delete" removes the row and rebuilds the adapter over the shorter list, then writes -1.
		// "update" swaps in app.getCache(), redraws that row and writes -2.
		String action = prefs.getString(actionKey, "");
		
		lastPosition = prefs.getInt("lastPosition", -1);
		
		if (lastPosition >= 0) {
			if (action == "delete" || action.equals("delete")) {
				blogs.remove(lastPosition);
				
				blogAdapter = new HomepageBlogListAdapter(this, blogs);
				blogList.setAdapter(blogAdapter);
				blogAdapter.setNavigation(navButton, blogList, loadingMore);
				blogAdapter.restoreScroll(blogList);
				
				prefsEditor.putInt("lastPosition", -1);
				prefsEditor.commit();
			} else if (action == "update" || action.equals("update")) {
				updatedBlog = app.getCache();
				
				blogs.remove(lastPosition);
				blogs.add(lastPosition, updatedBlog);
				
				blogAdapter.refreshVisibleItem(lastPosition, blogList);
				blogAdapter.restoreScroll(blogList);
				
				prefsEditor.putInt("lastPosition", -2);
				prefsEditor.commit();
			}
		}	
	}

	
	protected void onResume() {
		Log.v(pageTag, "========onResume=======");
		
		needsReload = false;
		app.exiting = false;
		
		ConnectivityManager conn = 
				(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo info = conn.getActiveNetworkInfo();
		
		// The cache file is removed only when a network is available, so offline the previously
		// appended data stays on disk.
		if ( info != null && info.isAvailable()) {
			File personalCacheFile = 
					new File("/data/data/com.talnolin/files/personal_data.txt");
			
			if (personalCacheFile.exists()) {
				personalCacheFile.delete();
			}
		}

		int tmpId = userId;
		
		userId = prefs.getInt("userid", -1);
		
		// The first resume always loads. Later resumes reload only when the stored userid differs
		// from the one held.
		if (tmpId != userId || firstResume) {
			
			blogList.setRefreshEnabled(true);
			blogList.showUser(userId);
			
			blogs.clear();
			startIndex = 0;
			
			new LoadPersonalDataTask(this).execute();
			
			firstResume = false;
		}

		// The left menu adapter is set again only when viewing a user other than the stored owner.
		if (ownerId != userId) {
	        leftMenuGrid.setAdapter(menuAdapter);
		}
		
		if (MenuHorizontalScrollView.rightMenuOpen) {
			MenuHorizontalScrollView.rightMenuOpen = false;
		}
		super.onResume();
	}
	
	protected void onStart() {
		Log.v(pageTag, "========onStart=======");
		super.onStart();
	}
	
	protected void onStop() {
		Log.v(pageTag, "========onStop=======");
		super.onStop();
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so these listeners already exist
	 * when onCreate attaches them even though they are declared last.
	 */
	private AbsListView.OnScrollListener scrollListener = new HomepageScrollListener(this);

	private View.OnClickListener clickListener = new HomepageClickListener(this);
}
