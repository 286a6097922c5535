/*
 * Shows the user's blog feed inside a three-page horizontal scroll view with a left grid menu and
 * a right menu. The feed is kept in blogs as one HashMap per blog, and a BlogListAdapter is given
 * that list to render. Feed JSON comes either from the temp_data.txt cache or from loads that
 * handler schedules one second after a pull. handleResponse turns each payload into maps,
 * appending them or, when replaceMode is set, overwriting them by position. Returned comments and
 * the action and lastPosition values in SharedPreferences are used to patch the list in place,
 * which is then re-saved to the cache through blogsToJson with the current uid.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.BlogListAdapter;
import com.talnolin.adapter.InterestImageLoadTask;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.adapter.LeftMenuAdapter;
import com.talnolin.adapter.Refreshable;
import com.talnolin.adapter.UserHeadDownloadThread;
import com.talnolin.service.RunningBackgroundService;
import com.talnolin.ui.MenuHorizontalScrollView;
import com.talnolin.ui.ScrollCalculator;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.NavigationButton;
import com.talnolin.view.PullListener;
import com.talnolin.view.RightMenuView;
import com.talnolin.view.UCenterListView;
import com.talnolin.view.UpdateDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenter extends Activity implements AbsListView.RecyclerListener,
		Refreshable, PullListener {
	/**
	 * Preferences file "com.talnolin", opened in private mode in onCreate. It holds uid, nickname,
	 * userhead, lastPosition, action, deleteFriend and the update and image-load flags read here.
	 */
	private SharedPreferences prefs;
	/**
	 * One editor shared by every write in this class; each write here is followed by commit(),
	 * which persists synchronously.
	 */
	SharedPreferences.Editor prefsEditor;
	MenuHorizontalScrollView scrollView;
	JsonRequester http;
	int scrollTop;
	int pageIndex;
	int loadedCount = 0;
	int scrollPosition;
	int pageSize = 10;
	/**
	 * Feed items, one HashMap per blog with the keys built in handleResponse; this list is what
	 * the adapter is constructed with.
	 */
	ArrayList blogs;
	BlogListAdapter blogAdapter;
	private LeftMenuAdapter leftMenuAdapter;
	private ImageButton menuButton;
	private ImageButton groupButton;
	private GridView leftMenu;
	private RightMenuView rightMenu;
	Button reportButton;
	private View[] pageViews;
	private View userCenterView;
	private LayoutInflater inflater;
	UCenterListView newsList;
	private NavigationButton navButton;
	TalnoLin app;
	private HashMap updatedBlog = null;
	private Handler handler;
	private TextView newsText;
	private int lastPosition;
	/**
	 * Static, so one value is shared by every instance; a status 3 response sets it, and every
	 * pause, resume, restart and destroy clears it.
	 */
	public static boolean loading = false;
	/**
	 * When true, handleResponse overwrites entries by index and trims the list to the response
	 * length instead of appending.
	 */
	public static boolean replaceMode = false;
	private String latestVersion;
	/**
	 * Request code that onActivityResult matches to merge a returned comment into the blog at
	 * lastPosition.
	 */
	private static int COMMENT_REQUEST = 2;
	private UpdateDialog updateDialog;
	private String downloadUrl = null;
	/**
	 * Read from the isnotupdate preference (default true) in onCreate; when true, onCreate
	 * compares the installed versionName with the server's and may show UpdateDialog.
	 */
	private Boolean checkUpdate = false;

	/**
	 * Sends a GET with o=about through JsonRequester and reads the androin_version and
	 * androin_downurl fields. downloadUrl is reset first, so a null reply or a missing field
	 * leaves it null rather than holding an older URL. Returns null when the response is null or
	 * the version field is missing; if only the URL field is missing, the version is still
	 * returned with downloadUrl null.
	 */
	private String fetchLatestVersion() {
		String latestVersion = null;
		downloadUrl = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "about"));

		JSONObject response = http.request("https://api.appserver.example/sys.php",
				"GET", params);
		if (response != null) {
			try {

				latestVersion = response.getString("androin_version");
				downloadUrl = response.getString("androin_downurl");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return latestVersion;
	}

	/**
	 * Replays the cached feed through handleResponse only when its uid equals userId, so a cache
	 * written under another uid is not shown. Otherwise it loads from the network if a connection
	 * is available, else it shows the check-network toast. A null read does nothing, and any
	 * exception, such as a missing uid field, is only logged. userId must already be set.
	 */
	private void loadLocalData() {
		JSONObject jsonObject = CommonUtils.readJsonFile("temp_data.txt", this);
		if (jsonObject != null) {
			try {
				if (jsonObject.getInt("uid") == this.userId) {
					handleResponse(jsonObject);
				} else {
					ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					// 获取当前网络连接的信息
					NetworkInfo connectionInfo = connectivityManager
							.getActiveNetworkInfo();
					if (connectionInfo != null && connectionInfo.isAvailable()) {
						onPullUp();
					} else {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.please_check_network),
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}

	/**
	 * Clears loading so later pulls can load again, puts the list into its loading state and posts
	 * ResetAndLoadRunnable on handler after one second; handler must exist, which onCreate ensures
	 * before its first call.
	 */
	@Override
	public final void onPullUp() {

		loading = false;
		newsList.setLoading(true);
		handler.postDelayed(new ResetAndLoadRunnable(this), 1000L);
	}
	

	// 处理响应
	public final void handleResponse(JSONObject response) {
		// Dispatches on the status field: 1 parses the blogs array, 2 and 9 toast the server
		// message, 3 sets loading, and anything else is ignored. noread is copied into unreadCount
		// only while hasUnread is false. A parse error is logged and stops processing at that
		// item, so earlier items stay added, while loadedCount already includes the whole array.
		try {

			int status = response.getInt("status");
			Log.v("true","   "+response.has("noread")+"   "+hasUnread);
			if(response.has("noread") && (!hasUnread)){
				unreadCount = response.getInt("noread");				
				
			}
			switch (status) {
			case 1:
				JSONArray blogsArray = response
						.getJSONArray("blogs");
				loadedCount += blogsArray.length();
				for (int i = 0; i < blogsArray.length(); i++) {
					int blogId = blogsArray.getJSONObject(i).getInt(
							"blogid");
					String datetime = blogsArray.getJSONObject(i).getString(
							"datetime");
					String username = blogsArray.getJSONObject(i).getString(
							"username");
					int uid = blogsArray.getJSONObject(i).getInt(
							"uid");
					String userHead = blogsArray.getJSONObject(i).getString(
							"userhead");
					String pubSite = blogsArray.getJSONObject(i).getString(
							"pubsite");
					// jump and uvipid are optional and default to the literal string "null"; every
					// other field read here is required and throws if absent.
					String jump = "null";
					if(blogsArray.getJSONObject(i).has("jump")){
						
						jump = blogsArray.getJSONObject(i).getString("jump");
					}
					String fromDevice = blogsArray.getJSONObject(i).getString(
							"fromdevice");
					String content = blogsArray.getJSONObject(i).getString(
							"content");
					String imgUrl = blogsArray.getJSONObject(i).getString(
							"imgurl");
					String uvipId = "null";
					if (blogsArray.getJSONObject(i).has("uvipid")) {
						uvipId = blogsArray.getJSONObject(i).getString(
								"uvipid");
					}
					String imgUrlBig = blogsArray.getJSONObject(i).getString(
							"imgurl_big");
					int commentNum = blogsArray.getJSONObject(i).getInt(
							"commentnum");
					int likeNum = blogsArray.getJSONObject(i).getInt(
							"likenum");
					int isLiked = blogsArray.getJSONObject(i).getInt(
							"isLiked");
					int isGif = blogsArray.getJSONObject(i).getInt(
							"isGif");
					JSONArray commentsArray = blogsArray.getJSONObject(i)
							.getJSONArray("comments");
					HashMap map = new HashMap();
					ArrayList comments = new ArrayList();
					for (int j = 0; j < commentsArray.length(); j++) {
						HashMap commentsMap = new HashMap();
						String commentUsername = commentsArray.getJSONObject(j)
								.getString("username");
						String commentDatetime = commentsArray.getJSONObject(j)
								.getString("datetime");
						String commentContent = commentsArray.getJSONObject(j)
								.getString("content");
						String uservipid = "null";
						if (commentsArray.getJSONObject(j).has("uservipid")) {
							uservipid = commentsArray.getJSONObject(j)
									.getString("uservipid");
						}

						commentsMap.put("username",
								commentUsername);
						commentsMap.put("datetime",
								commentDatetime);
						commentsMap.put("uservipid", uservipid);
						commentsMap.put("content",
								commentContent);
						// Every comment map is tagged with currentpage UserCenter, and blogsToJson
						// writes the same tag back when caching.
						commentsMap.put("currentpage", "UserCenter");
						comments.add(commentsMap);
					}

					map.put("comments", comments);
					map.put("blogid", blogId);
					map.put("datetime", datetime);
					map.put("username", username);
					map.put("jump", jump);
					map.put("uid", uid);
					map.put("userhead", userHead);
					map.put("pubsite", pubSite);
					map.put("fromdevice", fromDevice);
					map.put("content", content);
					map.put("uvipid", uvipId);
					map.put("imgurl", imgUrl);
					map.put("imgurl_big", imgUrlBig);
					map.put("commentnum", commentNum);
					map.put("likenum", likeNum);
					map.put("isLiked", isLiked);
					map.put("isGif", isGif);
					// In replace mode item i overwrites slot i. With 15 blogs held and 10
					// received, slots 0 to 9 are replaced and the loop below drops the last 5.
					// With 3 held and 10 received, slots 0 to 2 are replaced and the rest append,
					// because i then equals the size.
					if (replaceMode) {
						if (blogs.size() > 0) {
							if (i < blogs.size()) {
								blogs.remove(i);
							}
							blogs.add(i, map);
						} else {
							blogs.add(map);
						}
					} else {
						blogs.add(map);
					}
				}
				// Trims leftovers so a replace leaves exactly the received count in the list.
				while (replaceMode && blogs.size() > blogsArray.length()) {
					blogs.remove(blogs.size() - 1);
				}

				break;
			case 2:
				Toast.makeText(this, response.getString("message"),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// Makes the next onPullDown call stopLoading on the list instead of posting
				// another LoadRunnable.
				loading = true;
				break;
			case 9:
				Toast.makeText(this, response.getString("message"),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Log.e("Exception", e.getMessage().toString());
		}
	}

	@Override
	public final void onPullDown() {
		// Posts LoadRunnable one second later unless loading has been set by a status 3 response,
		// in which case the list's loading state is stopped at once.
		if (!loading) {
			handler.postDelayed(new LoadRunnable(this), 1000L);

		} else {
			newsList.stopLoading();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing here runs, the super call included, unless the result is RESULT_OK.
		if (resultCode == RESULT_OK) {
			// Request 1111 carries an imageIconUri extra, which is forwarded to EditBlog together
			// with NavigationButtonItem 0.
			if (requestCode == 1111) {
				Bundle bundle = new Bundle();
				String uriString = data.getExtras().getString("imageIconUri");
				Intent intent = new Intent(UserCenter.this, EditBlog.class);
				intent.putExtra("imageUri", uriString);
				intent.putExtra("NavigationButtonItem", 0);
				startActivity(intent);
			} else if (requestCode == COMMENT_REQUEST) {
				Bundle bundle = data.getExtras();
				String commentContent = bundle.getString("commentContent");
				String datetime = bundle.getString("datetime");
				int commentNum = bundle.getInt("commentNum");
				// The new comment is attributed to the stored nickname, since the result extras
				// carry only content, time and count.
				String username = prefs.getString("nickname", "");
				// A negative lastPosition (the -1 default or the -2 set after an earlier merge)
				// means no blog is patched, but the cache file below is still rewritten.
				lastPosition = prefs.getInt("lastPosition", -1);

				if (lastPosition >= 0) {
					HashMap blog = (HashMap) blogs.get(lastPosition);
					ArrayList comments = (ArrayList) blog
							.get("comments");

					HashMap comment = new HashMap();
					comment.put("username", username);
					comment.put("datetime", datetime);
					comment.put("content", commentContent);
					comment.put("currentpage", "UserCenter");
					// Inserted at index 0 so the new comment comes first in the blog's comment
					// list.
					comments.add(0, comment);
					// 更新blog
					blog.remove(comments);
					blog.remove("commentnum");
					blog.put("comments", comments);
					blog.put("commentnum", commentNum);
					blogs.remove(lastPosition);// 移除更新之前的blog
					blogs.add(lastPosition, blog);
					// The adapter is told about this one row and then asked to restore the scroll
					// position of newsList, rather than being rebuilt.
					blogAdapter.updateItem(lastPosition, this.newsList, blog);
					blogAdapter.restoreScrollPosition(newsList);
					// -2 stops a later result or onRestart from patching the same row again, since
					// both act only on lastPosition >= 0.
					prefsEditor.putInt("lastPosition", -2);// 将位置设置为-2
					prefsEditor.commit();
				}
				// Written with the current uid so loadLocalData accepts this cache on a later
				// start.
				JSONObject jsonObject = blogsToJson(this.blogs);
				try {
					jsonObject.put("uid", this.userId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonUtils.writeJsonFile(jsonObject, "temp_data.txt", this);

			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	void resetList(int count) {
		loadedCount = 0;
	}

	public final MenuHorizontalScrollView getScrollView() {
		return scrollView;
	}

	SimpleDateFormat dateFormat;
	private String userHead;
	/**
	 * -1 until onCreate reads the uid preference; loadLocalData compares it with the cached uid.
	 */
	int userId = -1;
	int unreadCount = 0;
	/**
	 * While false, each response's noread value overwrites unreadCount; when true, onResume clears
	 * the report button text.
	 */
	Boolean hasUnread = false;

	/**
	 * Same steps as onPullUp but posts ScrollToTopLoadRunnable; onRestart calls this when the
	 * stored action is add.
	 */
	public final void reloadList() {
		loading = false;
		newsList.setLoading(true);
		handler.postDelayed(new ScrollToTopLoadRunnable(this), 1000L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the menu layout and restores preferences, then chooses the first data source. The
		// cache file is used when app.activitiesFinished is false and the file exists, or when it
		// is true, the file exists and no network is available. Otherwise a network load runs if
		// connected, else a toast is shown. A cache load fills blogs synchronously, before the
		// adapter below is built over it.
		super.onCreate(savedInstanceState);
		Log.v("UserCenter", "========OnCreate=======");
		
		// 添加activity
		app = (TalnoLin) this.getApplicationContext();
		// The application object is also used here for the exiting flag, activitiesFinished and
		// the cached updated blog.
		app.addActivity(this);
		startService(new Intent(this, RunningBackgroundService.class));// 后台持续运行的服务

		inflater = LayoutInflater.from(this);
		setContentView(inflater.inflate(R.layout.menu_scroll_view, null));

		// 准备左右侧 页面、菜单项等
		this.leftMenuAdapter = new LeftMenuAdapter(this, 0);
		leftMenu = (GridView) this.findViewById(R.id.leftMenu);
		leftMenu.setAdapter(this.leftMenuAdapter);

		// 准备左右菜单
		rightMenu = (RightMenuView) this.findViewById(R.id.rightMenu);

		// 准备左、中、右三个页面
		scrollView = (MenuHorizontalScrollView) this
				.findViewById(R.id.mScrollView);

		View leftMenuPage = new View(this);
		View rightMenuPage = new View(this);
		leftMenuPage.setBackgroundColor(Color.TRANSPARENT);
		rightMenuPage.setBackgroundColor(Color.TRANSPARENT);
		userCenterView = inflater.inflate(R.layout.user_center, null);
		// The feed page sits between two transparent empty views in the page array given to
		// setupMenus.
		pageViews = new View[] { leftMenuPage, userCenterView, rightMenuPage };

		menuButton = (ImageButton) this.userCenterView
				.findViewById(R.id.imgbtn_menu);
		groupButton = (ImageButton) this.userCenterView
				.findViewById(R.id.imgbtn_group);

		// Menu width is 260 dp converted to pixels; ScrollCalculator receives it together with the
		// screen width.
		int menuWidth = CommonUtils.dpToPx(this, 260f);
		int windowWidth = CommonUtils.getScreenWidth(this);
		this.scrollView.setupMenus(this.pageViews, new ScrollCalculator(
				windowWidth, menuWidth), this.leftMenu, this.rightMenu);

		this.scrollView.bindLeftButton(menuButton);
		this.scrollView.bindRightButton(groupButton);

		reportButton = (Button) this.userCenterView.findViewById(R.id.jubao);
		reportButton.setOnClickListener(new WithmeClickListener(this));

		newsList = ((UCenterListView) this.userCenterView
				.findViewById(R.id.news_list));

		navButton = (NavigationButton) this.userCenterView
				.findViewById(R.id.navigation_button);

		newsText = (TextView) this.userCenterView.findViewById(R.id.news);

		progressBar = (ProgressBar) this.userCenterView
				.findViewById(R.id.progressbar_user_center);
		
		http = new JsonRequester(this);
		prefs = this.getSharedPreferences("com.talnolin", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String refreshTime = prefs.getString("LastRefreshTime", null);
		newsList.setLastRefreshTime(refreshTime);
		userHead = prefs.getString("userhead", null);
		newsList.setOnScrollListener(scrollListener);

		// 获取屏幕宽度
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Screen width in pixels is stored under the Width preference key.
		prefsEditor.putInt("Width", screenWidth);
		prefsEditor.commit();
		checkUpdate = prefs.getBoolean("isnotupdate", true);
		
		// InitRunnable runs 100 ms later on a new main-thread Handler, so only after onCreate has
		// returned.
		new Handler().postDelayed(new InitRunnable(this), 100L);
		
		menuButton.setOnClickListener(clickListener);
		groupButton.setOnClickListener(clickListener);
		
		newsText.setOnClickListener(clickListener);

		// Must be read before the data-source choice below, because loadLocalData compares it with
		// the cached uid.
		userId = prefs.getInt("uid", -1);
		getResources();
		getWindowManager();

		// handler and blogs are created here, before onPullUp or loadLocalData can use them.
		handler = new Handler();
		blogs = new ArrayList();

		newsList.setLoading(true);
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取当前网络连接的信息
		NetworkInfo connectionInfo = connectivityManager
				.getActiveNetworkInfo();

		String tempDataPath = getFileStreamPath("temp_data.txt").getPath();
		Boolean fileExists = CommonUtils.fileExists(tempDataPath);
		Log.v("isfinishall", "  " + app.activitiesFinished);
		if (((app.activitiesFinished == false) && fileExists)
				|| (app.activitiesFinished == true && fileExists
						&& ((connectionInfo == null) || (!connectionInfo
								.isAvailable())))) {
			progressBar.setVisibility(View.GONE);
			loadLocalData();
		} else if (connectionInfo != null && connectionInfo.isAvailable()) {
			onPullUp();
		} else {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(this,
					getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT)
					.show();
		}

		blogAdapter = new BlogListAdapter(this, this.blogs);
		newsList.setAdapter(blogAdapter);
		blogAdapter.setNavigationButton(navButton);
		newsList.setPullListener(this);
		// Compares the installed versionName with the server version by string inequality, not by
		// ordering, so any difference opens UpdateDialog with downloadUrl. If either value is
		// null, no dialog is shown.
		if (checkUpdate) {
			// 当前版本号
			Log.v("sssss", "   sssss");
			String version = null;
			PackageManager packageManager = this.getPackageManager();
			PackageInfo packInfo = null;
			try {
				packInfo = packageManager.getPackageInfo(this.getPackageName(),
						0);

				version = packInfo.versionName;
				Log.v("version", " " + version);
			} catch (Exception e) {
				e.printStackTrace();
			}
			latestVersion = fetchLatestVersion();
			if (version != null && latestVersion != null) {
				if (!version.equals(latestVersion)) {
					updateDialog = new UpdateDialog(this, latestVersion, downloadUrl,
							1);
					updateDialog.show();
				}
			}
		}

		// Starts the download thread with the stored userhead value, which is null if that
		// preference was never set.
		new UserHeadDownloadThread(userHead).start();
		// 如果兴趣图片未加载
		Boolean hasloaded = prefs.getBoolean("hasloaded", false);
		// hasloaded is set to true as soon as the task starts, so the interest images are
		// requested only on a run where the flag is still false, whatever the task's outcome.
		if (!hasloaded) {
			new InterestImageLoadTask().execute(new Context[] { this });
			prefsEditor.putBoolean("hasloaded", true);
			prefsEditor.commit();
		}

	}

	/**
	 * Builds a payload shaped like a status 1 server response so handleResponse can replay it from
	 * temp_data.txt. jump, uvipid and each comment's uservipid are not written, so replayed items
	 * get the literal "null" defaults. On an exception it logs and returns what was built, which
	 * lacks the blogs array if the failure came inside the loop.
	 */
	private static JSONObject blogsToJson(ArrayList blogs) {
		JSONObject resultJson = new JSONObject();
		JSONArray blogsArray = new JSONArray();
		try {
			resultJson.put("status", 1);
			resultJson.put("message", "");
			for (int i = 0; i < blogs.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				HashMap blog = (HashMap) blogs.get(i);
				jsonObject.put("blogid",
						blog.get("blogid"));
				jsonObject.put("datetime",
						blog.get("datetime"));
				jsonObject.put("username",
						blog.get("username"));
				jsonObject.put("userhead",
						blog.get("userhead"));
				jsonObject.put("uid",
						blog.get("uid"));
				jsonObject.put("pubsite",
						blog.get("pubsite"));
				jsonObject.put("fromdevice",
						blog.get("fromdevice"));
				jsonObject.put("content",
						blog.get("content"));
				jsonObject.put("imgurl",
						blog.get("imgurl"));
				jsonObject.put("imgurl_big",
						blog.get("imgurl_big"));
				jsonObject.put("commentnum",
						blog.get("commentnum"));
				jsonObject.put("likenum", blog.get("likenum"));
				jsonObject.put("isLiked", blog.get("isLiked"));
				jsonObject.put("isGif", blog.get("isGif"));
				ArrayList comments = (ArrayList) blog
						.get("comments");
				if (comments != null) {
					JSONArray commentsJson = new JSONArray();
					for (int j = 0; j < comments.size(); j++) {
						JSONObject cjson = new JSONObject();
						HashMap commentMap = (HashMap) comments.get(j);
						cjson.put("content",
								commentMap.get("content"));
						cjson.put("datetime",
								commentMap.get("datetime"));
						cjson.put("username",
								commentMap.get("username"));
						cjson.put("currentpage", "UserCenter");

						commentsJson.put(cjson);
					}
					jsonObject.put("comments", commentsJson);
				} else {
					jsonObject.put("comments", null);
				}

				blogsArray.put(jsonObject);
			}
			resultJson.put("blogs", blogsArray);

		} catch (Exception e) {
			Log.e("Exception", e.getMessage().toString());
		}
		return resultJson;
	}

	@Override
	protected void onDestroy() {
		Log.v("UserCenter", "========onDestroy=======");
		super.onDestroy();
		// loading is static, so clearing it here keeps a set value from carrying into a later
		// instance.
		loading = false;
		newsList.destroyDrawingCache();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MenuHorizontalScrollView.leftMenuOpen) {
				scrollView.snapLeftMenu();
			} else if (MenuHorizontalScrollView.rightMenuOpen) {
				scrollView.snapRightMenu();
			} else {
				if (app.exiting == false) {
					app.exiting = true;
					Toast.makeText(this, R.string.is_exit, Toast.LENGTH_SHORT)
							.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getResources().getString(
							R.string.system_info));
					builder.setMessage(getResources().getString(
							R.string.confirm_exit));
					builder.setPositiveButton(getResources().getString(
							R.string.ok), new UserCenterExitListener(this));
					builder.setNegativeButton(getResources().getString(
							R.string.cancel), new UserCenterExitCancelListener(this));
					builder.show();
				}

			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	protected void onPause() {
		Log.v("UserCenter", "========onPause=======");
		super.onPause();
		loading = false;
	}

	@Override
	protected void onRestart() {
		Log.v("UserCenter", "========onRestart=======");
		super.onRestart();
		// Applies the stored action: delete removes the row at lastPosition and rebuilds the
		// adapter, update swaps in the map from app.getCache() and refreshes that row, add reloads
		// the whole list and keyback does nothing. add runs even when lastPosition is negative;
		// delete and update need lastPosition >= 0.
		loading = false;
		String action = prefs.getString("action", "");
		lastPosition = prefs.getInt("lastPosition", -1);
		Log.v("usercenter action", action);
		Log.v("mLastPosition", "" + lastPosition);
		if (lastPosition >= 0 || action.equals("add")) {
			if (action == "delete" || action.equals("delete")) {
				// After removal the adapter is recreated rather than updated, lastPosition is
				// reset to -1 and the shortened list is cached with the uid.
				blogs.remove(lastPosition);
				blogAdapter = new BlogListAdapter(this, blogs);
				newsList.setAdapter(blogAdapter);
				blogAdapter.setNavigationButton(navButton);
				blogAdapter.restoreScrollPosition(newsList);
				prefsEditor.putInt("lastPosition", -1);
				prefsEditor.commit();
				// 备份到文件
				JSONObject jsonObject = blogsToJson(this.blogs);
				try {
					jsonObject.put("uid", this.userId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonUtils.writeJsonFile(jsonObject, "temp_data.txt", this);
				return;
			} else if (action == "update" || action.equals("update")) {
				updatedBlog = app.getCache();
				blogs.remove(lastPosition);// 移除更新之前的blog
				blogs.add(lastPosition, updatedBlog);
				blogAdapter.updateItem(lastPosition, this.newsList, updatedBlog);
				blogAdapter.restoreScrollPosition(newsList);
				// Set to -2, as on the comment path, so the same row is not replaced twice.
				prefsEditor.putInt("lastPosition", -2);// 将位置设置为-2
				prefsEditor.commit();
				// 备份到文件

				JSONObject jsonObject = blogsToJson(this.blogs);
				try {
					jsonObject.put("uid", this.userId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonUtils.writeJsonFile(jsonObject, "temp_data.txt", this);
				return;
			} else if (action == "add" || action.equals("add")) {
				Log.e("onrestart add", "add");
				reloadList();
				return;
			} else if (action == "keyback" || action.equals("keyback")) {
				return;
			}
		}
	}

	@Override
	protected void onResume() {
		Log.v("UserCenter", "========onResume=======");
		super.onResume();
		loading = false;
		Log.v("isisisi", " " + hasUnread);
		if (hasUnread) {
			reportButton.setText("");
		}
		// 恢复动作为kong
		prefsEditor.putString("action", "");
		prefsEditor.commit();
		// Cleared so that the next source choice in onCreate uses the cache file whenever it
		// exists.
		app.activitiesFinished = false;
		// A deleteFriend value of delete triggers a full reload and is then cleared, so it fires
		// only once.
		String deleteFriend = prefs.getString("deleteFriend", "");
		if (deleteFriend.equals("delete")) {
			onPullUp();
			prefsEditor.putString("deleteFriend", "");
			prefsEditor.commit();
		}
	}

	@Override
	protected void onStart() {
		Log.v("UserCenter", "========onStart=======");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("UserCenter", "========onStop=======");
		super.onStop();
		newsList.destroyDrawingCache();
	}

	@Override
	public void onMovedToScrapHeap(View view) {
	}
	ProgressBar progressBar;
	/**
	 * Created at field initialisation, so it exists before onCreate attaches it to the menu, group
	 * and news views.
	 */
	private View.OnClickListener clickListener = new UserCenterClickListener(this);

	private AbsListView.OnScrollListener scrollListener = new UserCenterScrollListener(this);

	
	@Override
	public void refresh() {
		// Snaps the right menu, then replaces the rightMenu field with a new RightMenuView and
		// calls reload on it.
		scrollView.snapRightMenu();
		rightMenu = (RightMenuView) this.findViewById(R.id.rightMenu);
		rightMenu = new RightMenuView(this);
		rightMenu.reload();

	}
}// end of the activity
