/*
 * Shows one blog post with its comments, and lets the viewer comment, like and mention users.
 * onCreate binds the views and listeners and reads the post id and viewer id from the
 * "com.talnolin" preferences. onResume starts a BlogDetailsLoadTask, and BlogFetchRunnable, built
 * around such a task, fetches the post and passes the JSON to showBlog, which fills the views and
 * hands the comment array to loadComments. submitComment and toggleLike change the counters in
 * place and write "update" under the action preference. The back key reads that flag and, on
 * "update", caches toMap() in the application object.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.CachedImageLoader;
import com.talnolin.adapter.CommentListAdapter;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.util.DateUtils;
import com.talnolin.util.SpannableTextBuilder;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.LinearLayoutForListView;
import com.talnolin.view.SoftKeyboardLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogDetails extends Activity {
	// ====控件定义====
	private ImageButton userHeadButton; // 用户头像
	private ImageView photoView; // 带的图片
	private ImageView gifView; // gif标志
	private TextView usernameView; // 用户名
	private TextView timeView; // 显示时间
	private TextView contentView; // 显示内容
	LinearLayoutForListView commentList; // 评论列表
	EditText commentInput; // 评论编辑框
	private Button submitButton; // 提交评论按钮
	private Button backButton; // 返回按钮
	private Button deleteButton; // 删除按钮
	Button commentButton; // 评论按钮
	Button likeButton; // 喜欢按钮
	LinearLayout loadingLayout; // 加载显示层
	View inputCommentLayout; // 评论编辑框整个布局
	private ScrollView scrollView; // 滚动视图
	private RelativeLayout mainLayout; // 主布局
	private TextView promptView; // 提示信息
	private SoftKeyboardLinearLayout blogLayout;
	private View titleView;
	private ImageView vipView;
	private RelativeLayout selectLayout;
	private FrameLayout imageLayout;
	private TextView sourceView;

	// 用户头像默认显示
	private DisplayImageOptions displayOptions;
	// 图片下载工具
	private ImageLoader imageLoader;

	// ====各种号码====
	private String selectedUserId; // 选的用户的ID
	private String selectedIdValue;
	private String selectedUserName; // 选的用户名
	// 以下几项 博客传过来的
	private String dateTime; // 博客时间
	private String fromDevice;
	private String pubSite;
	private String bigImageUrl;

	String commentText;// 评论内容
	String content;
	private String blogTime;
	String filteredContent = "";
	int commentCount = 0; // 评论次数
	int likeCount = 0;
	/**
	 * 0 means not liked and 1 means liked; toggleLike only acts on these two values and flips
	 * between them.
	 */
	int likedState; // 喜欢的状态
	private String imageUrl = "";// 图片URL
	int commentId;
	String userHeadUrl = null; // 用户头像url
	String userName = null; // 用户名
	String nickname = "";
	private int isGif;

	private String userVipId;

	/**
	 * Raw list of HashMap rows, one per comment, shared with CommentListAdapter; onResume replaces
	 * it with a new empty list before each load so rows are not added twice.
	 */
	ArrayList comments; // 评论的集合
	private CachedImageLoader avatarLoader = new CachedImageLoader(this);
	public int userId = -1; // 用户ID
	int blogId; // 博客ID
	/**
	 * Id from the "userid" intent extra; when it equals the viewer's uid the action button is
	 * labelled for deleting, otherwise for reporting, and toMap stores it under "uid".
	 */
	int targetUserId = -1;
	boolean keyboardShown = false;
	/**
	 * Mention buffers filled by onActivityResult: names get a trailing ",", while submitComment
	 * splits user ids on ";" and ids on ",", so those two values must arrive with their own
	 * trailing separator.
	 */
	StringBuilder selectedNames = new StringBuilder("");
	StringBuilder selectedUserIds = new StringBuilder("");
	StringBuilder selectedIds = new StringBuilder("");
	String[] selectedUserIdArray = null;
	String[] selectedIdArray = null;
	CommentListAdapter commentAdapter; // 评论列表的adapter
	TalnoLin app;
	/**
	 * Preferences file "com.talnolin", also written by UserClickListener; here it holds blogid,
	 * uid, nickname, the action flag and userid.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	JsonRequester requester;
	// =====各种键值=====
	static String messageKey = "message";
	private static String blogidKey = "blogid";
	private static String datetimeKey = "datetime";
	private static String usernameKey = "username";
	static String uidKey = "uid";
	private static String userheadKey = "userhead";
	private static String pubsiteKey = "pubsite";
	private static String fromdeviceKey = "fromdevice";
	private static String contentKey = "content";
	private static String imgurlKey = "imgurl";
	private static String imgurlBigKey = "imgurl_big";
	private static String commentnumKey = "commentnum";
	private static String isLikedKey = "isLiked";
	private static String likenumKey = "likenum";
	private static String commentsKey = "comments";
	private static String blogtimeKey = "blogtime";
	static String commentContentKey = "content";
	static String commentDatetimeKey = "datetime";
	static String commentUsernameKey = "username";
	static String commentUserIdKey = "commentuserid";
	static String commentIdKey = "commentid";
	static String currentPageKey = "currentpage";
	/**
	 * Stored in every comment row under "currentpage" by loadComments.
	 */
	static String activityName = "BlogDetails";
	static String actionKey = "action";

	/**
	 * 构建TextView可以看懂的字符串
	 * */
	private SpannableTextBuilder buildSpannable(String string) {
		// Turns a post body into styled text: it is split at every "@", and a piece holding "{" is
		// read as a JSON object with "uid" and "nick" up to its first "}". For "hi
		// @{"uid":"7","nick":"Ann"} there" the pieces are "hi " and the JSON plus " there", giving
		// black "hi ", a yellow clickable "@Ann" that opens user 7, and black " there".
		SpannableTextBuilder builder = new SpannableTextBuilder();
		String[] parts = string.toString().split("@"); // 以@分隔要显示的内容

		// 分割过滤内容字符串；如果string中有@书写格式则按格式设置可点击style,确保用户可点击
		if (parts != null && parts.length > 0) {
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].indexOf("{") == -1) { // 分割后的字符串中若没{则不是要显示的@用户内容
					builder.append(parts[i], Color.BLACK);
				} else {
					// 将json数据以子字符串形式截取出来
					String json = parts[i].substring(0, parts[i].indexOf("}") + 1);
					Log.v("}}}", json);

					// 解析界面后台传来的json数据
					try {
						// 将json数据转成可操作对象
						JSONObject jsonObject = new JSONObject(json);
						Log.v("mid", jsonObject.getString("uid"));
						Log.v("nick", jsonObject.getString("nick"));

						// The mention listener gets the uid as an int parsed from the JSON string
						// value.
						builder.appendClickable("@"
								+ jsonObject.getString("nick"),
								getResources().getColor(R.color.yellow),
								new UserClickListener(this, Integer
										.parseInt(jsonObject.getString("uid"))));

						if (parts[i].indexOf("}") < parts[i].length()) {
							builder.append(
									parts[i].substring(parts[i].indexOf("}") + 1,
											parts[i].length()), Color.BLACK);

						}
					} catch (JSONException e) {
						// A piece that fails to parse is only logged; its text, including anything
						// after the "}", does not appear.
						e.printStackTrace();
					}

				}
			}
		}
		return builder;

	}

	// =====各种方法=====
	/**
	 * 加载评论
	 * 
	 * @param json
	 */
	private void loadComments(JSONObject json) {
		try {
			// Each element must carry username, datetime, content, commentuserid, uservipid and
			// commentid; a missing key throws, ends the loop and skips the adapter rebuild,
			// leaving the rows added so far in the list.
			JSONArray JOAComments = json.getJSONArray(commentsKey);
			Log.v("JOAComments.length()",
					String.valueOf(JOAComments.length()));
			for (int i = 0; i < JOAComments.length(); i++) {
				HashMap<String, Object> commentMap = new HashMap<String, Object>();
				String commentUsername = JOAComments.getJSONObject(i)
						.getString(commentUsernameKey);
				String commentDateTime = JOAComments.getJSONObject(i)
						.getString(commentDatetimeKey);
				String commentValue = JOAComments.getJSONObject(i).getString(
						commentContentKey);
				int commentuserid = JOAComments.getJSONObject(i).getInt(
						commentUserIdKey);
				String uvipid = JOAComments.getJSONObject(i).getString(
						"uservipid");
				int commentid = JOAComments.getJSONObject(i).getInt(
						commentIdKey);
				commentMap.put(commentUsernameKey, commentUsername);
				commentMap.put(commentDatetimeKey, commentDateTime);
				commentMap.put(commentContentKey, commentValue);
				commentMap.put("uservipid", uvipid);
				commentMap.put(currentPageKey, activityName);
				// uid holds the viewer's id while commentuserid holds the author's; both go into
				// every row.
				commentMap.put(uidKey, userId);
				commentMap.put(commentUserIdKey, commentuserid);
				commentMap.put(commentIdKey, commentid);
				comments.add(commentMap);
			}
			// Existing child views are cleared and a fresh adapter is built over the whole list
			// each time.
			commentList.removeAllViews();
			commentAdapter = new CommentListAdapter(this, comments);
			commentList.setListItemAdapter(commentAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示博客内容
	 * 
	 * @param json
	 */
	public final void showBlog(JSONObject json) {
		Log.v("json", json.toString());// 用来监控显示什么内容
		try {

			// success 0 means the post is gone; 1 carries the post fields and its comments; any
			// other value leaves the screen as it is.
			switch (json.getInt("success")) {
			case 0:// 该博客不存在
				mainLayout.setVisibility(View.GONE);
				inputCommentLayout.setVisibility(View.GONE);
				promptView.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
				// Records "delete" under the action flag; onKeyDown neither caches nor clears on
				// this value, so it stays in preferences.
				prefsEditor.putString(actionKey, "delete");
				prefsEditor.commit();
				break;
			case 1:// 获取该博客
				imageUrl = json.getString(imgurlKey);
				bigImageUrl = json.getString(imgurlBigKey);
				userHeadUrl = json.getString(userheadKey);
				userName = json.getString(usernameKey);
				pubSite = json.getString(pubsiteKey);
				dateTime = json.getString(datetimeKey);
				content = json.getString(contentKey);
				commentCount = json.getInt(commentnumKey);
				likeCount = json.getInt(likenumKey);
				likedState = json.getInt(isLikedKey);
				fromDevice = json.getString(fromdeviceKey);
				isGif = json.getInt("isGif");
				userVipId = json.getString("uvipid");
				// 如果是动图就显示gif图标
				if (isGif == 1) {
					gifView.setVisibility(View.VISIBLE);
				} else if (isGif == 0) {
					gifView.setVisibility(View.GONE);
				}
				// 如果上传了图片，就显示出来
				if (!imageUrl.equals("null") && imageUrl != null) {
					photoView.setVisibility(View.VISIBLE);
					imageLayout.setVisibility(View.VISIBLE);
					avatarLoader.display(imageUrl, photoView, "mid");
				}
				// 显示用户头像
				if (userHeadUrl.equals("null") || (userHeadUrl == null)) {
					userHeadButton
							.setImageResource(R.drawable.ic_no_userhead);
				} else {
					imageLoader.displayImage(userHeadUrl, userHeadButton,
							displayOptions);
				}

				if (userVipId != null && !userVipId.equals("null")) {
					ImageView v = vipView;
					// uvipid 1 to 6 selects the matching badge and other numbers leave the badge
					// unchanged; a non-numeric value throws into the outer catch, so nothing below
					// runs, loadComments included.
					switch (Integer.parseInt(userVipId)) {
					case 1:
						v.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_1));
						break;
					case 2:
						v.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_2));
						break;
					case 3:
						v.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_3));
						break;
					case 4:
						v.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_4));
						break;
					case 5:
						v.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_5));
						break;
					case 6:
						v.setImageDrawable(getResources().getDrawable(
								R.drawable.vip_6));
						break;
					}
				}
				// 显示用户名、发布的时间到控件上
				usernameView.setText(userName);
				DateUtils dateUtils = new DateUtils(this); // 时间转换类的实例
				timeView.setText(dateUtils.formatTimestamp(dateTime));
				// blogTime keeps the date-only form for toMap, while timeView shows the
				// formatTimestamp output.
				blogTime = dateUtils.formatTime(dateTime); // 将dateTime格式化成年月日

				// Three layouts follow: no image and no text shows the at string and the site in
				// contentView; text shows the parsed body plus an optional brown "(at site)"; an
				// image without text hides contentView and shows device and site in sourceView.
				if ((imageUrl.equals("null") || imageUrl == null)
						&& (content.equals("null") || content == null)) {
					contentView.setVisibility(View.VISIBLE);
					sourceView.setVisibility(View.GONE);
					if (!pubSite.equals("null") && pubSite != null) {
						// 如果图片url和正文内容都为空时显示“来自XXX”
						contentView.setText(getString(R.string.at) + " "
								+ pubSite); // 来自XX
					}

				}

				if (!content.equals("null") && content != null) { // 内容不空显示正文
					contentView.setVisibility(View.VISIBLE);
					sourceView.setVisibility(View.GONE);
					if (!pubSite.equals("null") && pubSite != null) { // 来源不空则显示来源
						SpannableTextBuilder contentBuilder = buildSpannable(content);
						contentBuilder.append(" (" + getString(R.string.at)
								+ " " + pubSite + ")", getResources().getColor(
								R.color.brown));
						contentBuilder.applyTo(contentView);
					} else { // 来源为空只显示正文
						buildSpannable(content).applyTo(contentView);

					}
				} else {
					if ((content.equals("null") || content == null)
							&& (!imageUrl.equals("null") && imageUrl != null)) { // 内容为空,图片不为空时显示fromdevice
						contentView.setVisibility(View.GONE);
						sourceView.setVisibility(View.VISIBLE);
						if (!fromDevice.equals("null") && fromDevice != null) { // 来源不空则显示来源
							if (!pubSite.equals("null") && pubSite != null) {
								int deviceLength = fromDevice.length();
								int siteLength = pubSite.length();
								int startOffset = 1;
								// The span runs from the "(" at deviceLength+1 to
								// deviceLength+siteLength+5; for a 5-character device and a
								// 3-character site that is indices 6 to 13. The StringBuffer size
								// is only an initial capacity.
								int endOffset = 5;
								StringBuffer sb = new StringBuffer(
										(deviceLength + startOffset)
												+ (deviceLength + siteLength + endOffset));
								sb.append(fromDevice);

								sb.append(" ");
								sb.append("(");
								sb.append(getString(R.string.at));
								sb.append(" ");
								sb.append(pubSite);
								sb.append(")");
								String source = sb.toString();
								SpannableString spanSource = new SpannableString(
										source);
								spanSource.setSpan(new ForegroundColorSpan(
										0xFF603200), deviceLength + startOffset,
										deviceLength + siteLength + endOffset, // 改变字体的颜色
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								sourceView.setText(spanSource);
							} else {
								sourceView.setText(fromDevice);
							}

						}
					}
				}

				commentButton.setText(getResources().getString(R.string.comment)
						+ "(" + commentCount + ")");
				// Visibility follows the server's commentnum, not the size of the comments array.
				if (commentCount == 0) { // 如果没有评论,就隐藏评论List
					commentList.setVisibility(View.GONE);

				} else {
					commentList.setVisibility(View.VISIBLE);
				}
				likeButton
						.setText(getResources().getString(R.string.like) + "("
								+ likeCount + ")");
				if (likedState == 0) {
					likeButton.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_btn_like_selector, 0, 0, 0);
				} else if (likedState == 1) {
					likeButton.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_btn_like_hover, 0, 0, 0);
				}
				// Comment rows are loaded last, after every header field above has been set.
				loadComments(json);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Only the result for request code 2222 is read; it carries the chosen user's name, a
			// user id and an id that submitComment later replaces in the text.
			if (requestCode == 2222) {
				Bundle bd = data.getExtras();
				selectedUserId = bd.getString("usernameid");
				selectedUserName = bd.getString("musername");
				selectedIdValue = bd.getString("idid");
				// Names get a "," here but both ids are appended raw; see the buffer fields for
				// the separators submitComment expects.
				selectedNames.append(selectedUserName + ",");
				selectedUserIds.append(selectedUserId);
				selectedIds.append(selectedIdValue);
				Log.v("selectidididi", "  " + selectedUserId);
				// The chosen name is appended to what is already typed.
				commentInput.setText(commentInput.getText() + selectedUserName);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ====界面初始化====
		setContentView(R.layout.blogdetails);
		// Keeps the keyboard closed when the screen opens; onResume then toggles it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		app = (TalnoLin) getApplicationContext();
		// Registers this screen with the application object, which also receives the cache written
		// on back.
		app.addActivity(BlogDetails.this);
		requester = new JsonRequester(BlogDetails.this);
		backButton = (Button) findViewById(R.id.btn_back);
		deleteButton = (Button) findViewById(R.id.btn_blog_del);
		userHeadButton = (ImageButton) findViewById(R.id.imgbtn_uesricon);
		photoView = (ImageView) findViewById(R.id.imgview_phto);
		usernameView = (TextView) findViewById(R.id.textview_uesrname);
		timeView = (TextView) findViewById(R.id.textview_time);
		contentView = (TextView) findViewById(R.id.txtview_blog_content);
		commentList = (LinearLayoutForListView) findViewById(R.id.list_comment);
		commentInput = (EditText) findViewById(R.id.edit_comment);
		submitButton = (Button) findViewById(R.id.btn_comment_submit);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loadding);
		inputCommentLayout = (LinearLayout) findViewById(R.id.input_comment);
		likeButton = (Button) findViewById(R.id.btn_like);
		commentButton = (Button) findViewById(R.id.btn_comment);
		sourceView = (TextView) findViewById(R.id.user_tool);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
		promptView = (TextView) findViewById(R.id.text_view_prompt);
		blogLayout = (SoftKeyboardLinearLayout) findViewById(R.id.layout_blog);
		titleView = findViewById(R.id.blogdetail_title);
		gifView = (ImageView) findViewById(R.id.image_view_gif);
		selectLayout = (RelativeLayout) findViewById(R.id.select);
		imageLayout = (FrameLayout) findViewById(R.id.layout_imageview);
		vipView = (ImageView) findViewById(R.id.user_vip);
		// ===各种按钮事件监听===
		backButton.setOnClickListener(new BlogDetailsBackListener(BlogDetails.this));
		deleteButton
				.setOnClickListener(new BlogDetailsReportListener(BlogDetails.this));
		userHeadButton
				.setOnClickListener(new BlogDetailsUserListener(BlogDetails.this));
		submitButton
				.setOnClickListener(new BlogDetailsCommentSubmitListener(BlogDetails.this));
		likeButton.setOnClickListener(new BlogDetailsLikeListener(
				BlogDetails.this));
		commentButton.setOnClickListener(new InputFocusClickListener(
				BlogDetails.this));
		blogLayout.setKeyboardListener(new BlogDetailsKeyboardListener(BlogDetails.this));
		mainLayout.setOnTouchListener(new BlogDetailsTouchListener(BlogDetails.this)); // touch事件，要判断点的位置是否是隐藏系统键盘的位置
		titleView.setOnTouchListener(new BlogDetailsTitleTouchListener(BlogDetails.this)); // touch事件，要判断点的位置是否是隐藏系统键盘的位置
		selectLayout.setOnClickListener(new BlogDetailsShareListener(
				BlogDetails.this));

		scrollView.setVerticalScrollBarEnabled(false); // 垂直滚动条不可见
		scrollView.setVerticalFadingEdgeEnabled(false);
		// 头像载入等设置
		imageLoader = ImageLoader.getInstance();
		// The image loader is a process-wide singleton; init with the default configuration runs
		// on every onCreate.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.pic_loading) // 显示确实图片
				.showImageForEmptyUri(R.drawable.pic_loading).cacheInMemory()
				.cacheOnDisc().build();

		comments = new ArrayList(); // 评论集合

		// ===intent接收数据====
		targetUserId = getIntent().getIntExtra("userid", -1);
		prefs = getSharedPreferences("com.talnolin", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// The post id comes from preferences, not the intent, so "blogid" must be stored before
		// this screen starts; BlogFetchRunnable sends it as is, -1 included.
		blogId = prefs.getInt(blogidKey, -1);
		Log.v("blogdetails blogid",blogId+"  mUserID:"+targetUserId);
		userId = prefs.getInt("uid", -1);
		nickname = prefs.getString("nickname", " ");
		// Only the owner branch forces the button visible; for others its visibility comes from
		// the layout.
		if (userId != targetUserId) {
			deleteButton.setText("举报");
		} else {
			deleteButton.setText("删除");
			deleteButton.setVisibility(View.VISIBLE);
		}
		Log.v("mUId", String.valueOf(userId));
		prefs.getString(currentPageKey, "");
	}

	@Override
	protected void onDestroy() { // 界面被销毁
		Log.v("BlogDetails", "========onDestroy=======");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 按下实体按键

		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			String action = prefs.getString(actionKey, "");
			if (action == "update" || action.equals("update")) {
				// After a comment or like, the current post state goes to the application cache
				// through toMap before the screen closes.
				app.setCache(toMap());
			} else if (action == "keyback" || action.equals("keyback")) {
				// A "keyback" flag is cleared; any other value, "delete" included, is left as it
				// is.
				prefsEditor.putString(actionKey, "");
				prefsEditor.commit();
			}
			// The back key always finishes here and returns true, bypassing the default back
			// handling.
			BlogDetails.this.finish();
			break;
		}
		default: {
			result = super.onKeyDown(keyCode, event);
			break;
		}
		}
		return result;
	}

	/**
	 * 把当前博客的数据以map方式存放后返回
	 * @return 博客数据的map
	 */
	final HashMap toMap() {
		// Snapshot of the post using the same keys as the server JSON, plus blogtime and isGif;
		// the comments list goes in as the same object, not a copy.
		HashMap map = new HashMap();
		map.put(commentsKey, comments);
		map.put(blogidKey, blogId);
		map.put(datetimeKey, dateTime);
		map.put(usernameKey, userName);
		// Under "uid" this stores the intent's targetUserId, not the viewer's id.
		map.put(uidKey, targetUserId);
		map.put(userheadKey, userHeadUrl);
		map.put(pubsiteKey, pubSite);
		map.put(fromdeviceKey, fromDevice);
		map.put(contentKey, content);
		map.put(imgurlKey, imageUrl);
		map.put(imgurlBigKey, bigImageUrl);
		map.put(commentnumKey, commentCount);
		map.put(likenumKey, likeCount);
		map.put(isLikedKey, likedState);
		map.put(blogtimeKey, blogTime);
		map.put("isGif", isGif);
		return map;
	}

	/**
	 * 提交评论：先把选中用户的标记替换掉，再发送到服务器
	 */
	static void submitComment(BlogDetails details) {
		// Works on a passed-in activity instance; the sender's uid is reread from preferences
		// rather than taken from userId.
		int uid = details.prefs.getInt("uid", -1);
		int blogId = details.blogId;
		details.commentText = details.commentInput.getText().toString();
		if (details.selectedUserIds.toString() != null
				&& details.selectedUserIds.toString().length() > 0) {
			details.selectedNames.substring(0,
					details.selectedNames.lastIndexOf(",")).split(",");
			// For ids "a,b," and user ids "x;y;", the arrays become [a, b] and [x, y], and a
			// comment "hi a" is sent as "hi x". Each index of the id array needs a partner in the
			// user id array.
			details.selectedUserIdArray = details.selectedUserIds.substring(0,
					details.selectedUserIds.lastIndexOf(";")).split(";");
			details.selectedIdArray = details.selectedIds.substring(0,
					details.selectedIds.lastIndexOf(",")).split(",");
			for (int i = 0; i < details.selectedIdArray.length; i++) {
				if (details.commentText.contains(details.selectedIdArray[i])) {
					Log.v("1111", " " + details.selectedIdArray[i]);
					Log.v("22222", "  " + details.selectedUserIdArray[i]);
					details.commentText = details.commentText.replace(
							details.selectedIdArray[i],
							details.selectedUserIdArray[i]);
				}
			}
		}
		// Escaping happens after the replacement, so the user ids end up inside the escaped text;
		// the input box is emptied before the request is sent.
		details.filteredContent = CommonUtils.escapeJsonString(details.commentText);
		details.commentInput.setText("");
		Log.v("uid：", String.valueOf(uid));
		Log.v("blogid:", String.valueOf(blogId));
		Log.v("content:", details.filteredContent);
		// Only an empty escaped string counts as empty; whitespace-only text is still sent.
		if (!details.filteredContent.equals("")
				&& details.filteredContent != null) {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("o", "addComment"));
			params.add(new BasicNameValuePair("uid", new StringBuilder(String
					.valueOf(uid)).toString()));
			params.add(new BasicNameValuePair("blogid", String.valueOf(blogId)));
			params.add(new BasicNameValuePair("content",
					details.filteredContent));
			JSONObject json = details.requester.request(
					"http://api.app.example/blog.php", "GET", params);
			// A null response from the requester is reported as a network problem, and the
			// counters and flag stay unchanged.
			if (json == null) {
				Toast.makeText(details, details.getResources().getString(
						R.string.please_check_network), Toast.LENGTH_SHORT).show();
				return;
			}
			Log.v("json", json.toString());
			try {
				int success = json.getInt("success");
				String message = json.getString(messageKey);
				// success 0 shows the server's message; 1 updates the screen; other values do
				// nothing.
				switch (success) {
				case 0:
					Toast.makeText(details, message, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// 评论框显示时先隐藏系统键盘
					if (details.inputCommentLayout.getVisibility() != View.GONE) {
						((InputMethodManager) details
								.getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(details
										.getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// The counter is raised locally by one instead of reloading, and the new
					// comment's id from the response is kept in commentId.
					details.commentButton.setText(details.getResources()
							.getString(R.string.comment)
							+ "("
							+ (++details.commentCount) + ")");
					details.commentId = Integer.valueOf(json
							.getInt(commentIdKey));
					String text = details.commentText;
					// The unescaped, id-replaced text goes to BlogDetailsCommentRunnable after 100
					// ms on the current thread's looper.
					new Handler().postDelayed(new BlogDetailsCommentRunnable(details,
							text), 100L);
					Toast.makeText(details, message, Toast.LENGTH_SHORT).show();
					// Marks the post as changed so that the back key caches toMap().
					details.prefsEditor.putString(actionKey, "update");
					details.prefsEditor.commit();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		} else {
			Toast.makeText(
					details,
					details.getResources().getString(
							R.string.comment_can_not_be_null),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 点赞或取消赞
	 */
	static void toggleLike(BlogDetails details) {
		Log.v("赞: ", "OnClick");
		// Both branches send the same request fields and differ only in o=like or o=unlike; a
		// likedState other than 0 or 1 sends nothing.
		if (details.likedState == 0) {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("o", "like"));
			params.add(new BasicNameValuePair("uid", new StringBuilder(String
					.valueOf(details.userId)).toString()));
			params.add(new BasicNameValuePair("resouceid", String.valueOf(details.blogId)));
			params.add(new BasicNameValuePair("type", "blog"));
			JSONObject json = details.requester.request(
					"http://api.app.example/like.php", "GET", params);
			try {
				// A null response throws here and is only logged, so count, icon and state stay as
				// they were; a success value other than 1 likewise changes nothing.
				Log.v("json", json.toString());
				if (json.getInt("success") == 1) {
					details.likeCount++;
					details.likeButton.setText(details.getResources()
							.getString(R.string.like)
							+ "("
							+ details.likeCount + ")");
					details.likeButton.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_btn_like_hover, 0, 0, 0);
					details.likedState = 1;
					details.prefsEditor.putString(actionKey, "update");
					details.prefsEditor.commit();
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		} else if (details.likedState == 1) {
			// Mirror of the like branch: on success the count drops by one and the unliked icon
			// returns.
			List params = new ArrayList();
			params.add(new BasicNameValuePair("o", "unlike"));
			params.add(new BasicNameValuePair("uid", new StringBuilder(String
					.valueOf(details.userId)).toString()));
			params.add(new BasicNameValuePair("resouceid", String.valueOf(details.blogId)));
			params.add(new BasicNameValuePair("type", "blog"));
			JSONObject json = details.requester.request(
					"http://api.app.example/like.php", "GET", params);
			try {
				Log.v("json", json.toString());
				if (json.getInt("success") == 1) {
					details.likeCount--;
					details.likeButton.setText(details.getResources()
							.getString(R.string.like)
							+ "("
							+ details.likeCount + ")");
					details.likeButton.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_btn_like_selector, 0, 0, 0);
					details.likedState = 0;
					details.prefsEditor.putString(actionKey, "update");
					details.prefsEditor.commit();
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}

	@Override
	protected void onPause() { // 界面被暂停
		Log.v("BlogDetails", "========onPause=======");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("BlogDetails", "========onRestart=======");
		super.onRestart();
	}

	@Override
	protected void onResume() { // 当打开已经运行的应用时，会调用onRestart，调用完之后自动调onStart,然后是onResume
		Log.v("BlogDetails", "========onResume=======");
		super.onResume();
		// toggleSoftInput flips the keyboard's current state rather than forcing it hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 切换系统键盘
		// Puts the cursor after any name appended by onActivityResult, which runs before onResume.
		commentInput.setSelection(commentInput.getText().length()); // 光标移到末尾

		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// Reset before every load, including returns from other screens, so loadComments starts
		// from an empty list.
		comments = new ArrayList(); // 评论集合
		if (network != null && network.isAvailable()) {
			// Without an active network the post is not fetched and the views keep their previous
			// content.
			new BlogDetailsLoadTask(this).execute();
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStart() { // 界面被启动
		Log.v("BlogDetails", "========onStart=======");
		super.onStart();
	}

	@Override
	protected void onStop() { // 界面被停止
		// Stops pending image loads when the screen leaves view.
		imageLoader.stop();
		Log.v("BlogDetails", "========onStop=======");
		super.onStop();
	}

	/**
	 * 删除评论后更新list和ListAdapter，并更新评论数量
	 * @param position
	 */
	public final void removeComment(int position) {
		// position indexes the comments list; an index outside it throws before anything else
		// changes. No server request is made here.
		comments.remove(position);
		commentList.removeAllViews();
		commentAdapter = new CommentListAdapter(this, comments);
		commentList.setListItemAdapter(commentAdapter);
		// The count drops by one and the list hides at 0, following the same rule as showBlog.
		commentCount--;
		commentButton.setText(getResources().getString(R.string.comment) + "("
				+ commentCount + ")");
		if (commentCount == 0) { // 如果没有评论,就隐藏评论List
			commentList.setVisibility(View.GONE);

		} else {
			commentList.setVisibility(View.VISIBLE);
		}
	}
}
