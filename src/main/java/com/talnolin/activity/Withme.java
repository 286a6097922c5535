/*
 * Shows a pull-to-refresh list of blog posts with their comments and pages through more of them.
 * Pull events from UCenterListView call onPullUp or onPullDown, which post refresh or load-more
 * runnables on the handler one second later; those feed server JSON into parseBlogs, which fills
 * blogList, the list the BlogListAdapter was given. The static refreshing flag decides whether a
 * page replaces rows or is appended, and the static reachedEnd flag stops paging once the server
 * reports the end. When a comment screen returns, onActivityResult patches the commented row in
 * place.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.BlogListAdapter;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.view.NavigationButton;
import com.talnolin.view.PullListener;
import com.talnolin.view.UCenterListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Withme extends Activity implements PullListener{
     
	/**
	 * Public and static, so every instance shares it; parseBlogs reads it to choose between
	 * replacing rows and appending them.
	 */
	public static boolean refreshing =false;
	
	ProgressBar progressBar;
	JsonRequester userCenterHelper;
	SimpleDateFormat dateFormat;
	private SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	private Handler handler;
	private int lastPosition;
	
	BlogListAdapter adapter;
	UCenterListView listView;
	int uid=-1;
	/**
	 * Running count of posts received; parseBlogs adds each page's size to it.
	 */
	int itemsLoaded=0;
	int scrollPosition;
	int pageSize=10,scrollTop;
	/**
	 * Static, so it keeps its value across instances; set on a status 3 reply and cleared by each
	 * onPullUp.
	 */
	private static boolean reachedEnd=false;
	/**
	 * Request code matched in onActivityResult; only results returned for this code update a row.
	 */
	private static int commentRequestCode=2;
	ArrayList blogList;
			
	private NavigationButton navigationButton; 
	private Button backButton;
	private TalnoLin app;
	
	/**
	 * A field initializer, so the listener already exists when onCreate attaches it to the list.
	 */
	private AbsListView.OnScrollListener scrollListener = new ScrollPositionListener(this);

	/**
	 * Sets the given screen's loaded-post counter back to zero.
	 */
	static void resetLoadedCount(Withme withme, int count) {
		withme.itemsLoaded = 0;
	}

	/**
	 * Wires the views, reads the stored uid and last refresh time from the "com.talnolin"
	 * preferences, then starts a refresh only when a network is active; otherwise it hides the
	 * progress bar and shows a toast.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.with_me_item);
		
		app = (TalnoLin)getApplicationContext();
    	app.addActivity(this);
		
		listView = (UCenterListView)findViewById(R.id.news_list);   
		progressBar = (ProgressBar)findViewById(R.id.progressbar_user_center);
		navigationButton = (NavigationButton)findViewById(R.id.navigation_button);
		navigationButton.setVisibility(View.GONE);
		backButton = (Button)findViewById(R.id.btn_back);
		userCenterHelper = new JsonRequester(this);

		preferences = getSharedPreferences("com.talnolin", MODE_PRIVATE); 
		preferencesEditor = preferences.edit();
		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		String lastRefresh = preferences.getString("LastRefreshTime", null);
		listView.setLastRefreshTime(lastRefresh);
		listView.setOnScrollListener(scrollListener);
		backButton.setOnClickListener(new CloseWithmeListener(this));
		
		uid = preferences.getInt("uid", -1);
		Resources resources = this.getResources(); 
		WindowManager manager = this.getWindowManager(); 
		handler = new Handler();
		blogList = new ArrayList();

		listView.setLoadMoreEnabled(true);
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// The adapter is created after onPullUp, which still works because the refresh runnable is
		// posted with a one-second delay and runs on this thread only after onCreate returns.
		if (networkInfo != null && networkInfo .isAvailable())
			onPullUp();
		else {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
		}
		// The adapter receives blogList itself, so rows parseBlogs adds or replaces later land in
		// the list this adapter was given.
		adapter = new BlogListAdapter(this,blogList);
		listView.setAdapter(adapter);     
		adapter.setNavigationButton(navigationButton);
		listView.setPullListener(this);
	}
	
	/**
	 * Load-more hook: while the end has not been reached it schedules WithmeLoadMoreRunnable after
	 * one second; otherwise it only stops the list's load-more indicator.
	 */
	@Override
	public void onPullDown() {
		if (!reachedEnd)
			handler.postDelayed(new WithmeLoadMoreRunnable(this), 1000);
		else
			listView.stopLoadMore();
	}
	
	@Override
	public void onPullUp() {                    //用于后台加载数据
		// Clearing reachedEnd and re-enabling load-more lets paging start again after a full
		// refresh.
		reachedEnd = false;
		listView.setLoadMoreEnabled(true);
		handler.postDelayed(new WithmeRefreshRunnable(this), 1000);
	}
	/**
	 * Reads a reply by its status: 1 carries a page of posts, 3 marks the end of the list, 2 and 9
	 * carry a message shown as a toast, and any other status is ignored. A JSON error, such as a
	 * missing required field, ends parsing and is logged, so posts added before it stay in the
	 * list.
	 */
	public void parseBlogs(JSONObject jsonObject) {
    	try {
        	int status = jsonObject.getInt("status");
        	switch(status){    
	        	case 1:
	            	JSONArray blogArray = jsonObject.getJSONArray("blogs");
	            	itemsLoaded += blogArray.length();
	            	for(int i=0;i<blogArray.length();i++){ 
	            		int blogid = blogArray.getJSONObject(i).getInt("blogid");
	            		String datetime = blogArray.getJSONObject(i).getString("datetime");
	            		String username = blogArray.getJSONObject(i).getString("username");
	            		int blog_uid = blogArray.getJSONObject(i).getInt("uid");
	            		String userhead = blogArray.getJSONObject(i).getString("userhead");
	            		String pubsite = blogArray.getJSONObject(i).getString("pubsite");
	            		// Posts without a uvipid field get the literal string "null", not a null
	            		// reference.
	            		String uvipid = "null";
	            		if(blogArray.getJSONObject(i).has("uvipid"))
	            			uvipid = blogArray.getJSONObject(i).getString("uvipid");
	            		String fromdevice = blogArray.getJSONObject(i).getString("fromdevice");
	            		String content = blogArray.getJSONObject(i).getString("content");
	            		String imgurl = blogArray.getJSONObject(i).getString("imgurl");
	            		int imgwidth = blogArray.getJSONObject(i).getInt("imgwidth");
	            		int imgheight = blogArray.getJSONObject(i).getInt("imgheight");
	            		String imgurl_big = blogArray.getJSONObject(i).getString("imgurl_big");
	            		int commentnum = blogArray.getJSONObject(i).getInt("commentnum");
	            		int likenum = blogArray.getJSONObject(i).getInt("likenum");
	            		int isLiked = blogArray.getJSONObject(i).getInt("isLiked");
	            		int isGif = blogArray.getJSONObject(i).getInt("isGif");
	            		JSONArray commentsArray = blogArray.getJSONObject(i).getJSONArray("comments");
	            		// Each comment becomes a map of username, datetime, content and uservipid,
	            		// tagged with currentpage "UserCenter".
	            		HashMap commentMap;
	        			ArrayList commentList;
	        			HashMap blogItem = new HashMap();
	        			commentList = new ArrayList();
	        			for(int j=0;j<commentsArray.length();j++){
	        				commentMap = new HashMap();
	        				String commentUser = commentsArray.getJSONObject(j).getString("username");
	        				String commentTime = commentsArray.getJSONObject(j).getString("datetime");
	        				String commentContent = commentsArray.getJSONObject(j).getString("content");
	        				String uservipid = "null";
	        				if(commentsArray.getJSONObject(j).has("uservipid"))
	        					uservipid = commentsArray.getJSONObject(j).getString("uservipid");
	        				commentMap.put("username", commentUser);
	        				commentMap.put("datetime", commentTime);
	        				commentMap.put("content", commentContent);
	        				commentMap.put("uservipid", uservipid);
	        				commentMap.put("currentpage", "UserCenter");
	        				commentList.add(commentMap);
	        			}
	        			
	        			blogItem.put("comments", commentList);
	        			blogItem.put("blogid", blogid);
	        			blogItem.put("datetime", datetime);
	        			blogItem.put("username", username);
	        			blogItem.put("uid", blog_uid);
	        			blogItem.put("uvipid", uvipid);
	        			blogItem.put("userhead", userhead);
	        			blogItem.put("pubsite", pubsite);
	        			blogItem.put("fromdevice", fromdevice);
	        			blogItem.put("content", content);
	        			blogItem.put("imgurl", imgurl);
	        			blogItem.put("imgwidth", imgwidth);
	        			blogItem.put("imgheight", imgheight);
	        			blogItem.put("imgurl_big", imgurl_big);
	        			blogItem.put("commentnum", commentnum);
	        			blogItem.put("likenum", likenum);
	        			blogItem.put("isLiked", isLiked);
	        			blogItem.put("isGif", isGif);
	        			
	        			// While refreshing, item i replaces row i in place and older rows past the
	        			// new page are dropped below. With an empty list, items are appended.
	        			if(refreshing && blogList.size()>0){
        					if(i<blogList.size())
        						blogList.remove(i);
        				    blogList.add(i, blogItem);
	        			}else
	        				blogList.add(blogItem);
	                }
	            	// Example: refreshing with 15 rows and a 10-post page, rows 0 to 9 were
	            	// replaced above and this loop drops rows 14 down to 10, leaving exactly the
	            	// new page.
	            	while(refreshing && blogList.size()>blogArray.length())
	            		blogList.remove(blogList.size()-1);
	            	break;
	        	// Status 3 only sets the end flag; the list and itemsLoaded are left as they are.
	        	case 3:
	        		reachedEnd = true;
	        		break;
	        	case 2:
	            case 9:
	            	Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
	            	break;
        	}
    	} catch (Exception e) {
    		Log.e("Exception",e.getMessage().toString());
    	}
	}

	/**
	 * Acts only on RESULT_OK replies to commentRequestCode; the extras must carry commentContent,
	 * datetime and commentNum.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		if (resultCode==RESULT_OK){
			if (requestCode == commentRequestCode){
				Bundle bundle = data.getExtras();
				String content = bundle.getString("commentContent");
				String datetime = bundle.getString("datetime");
				int commentnum = bundle.getInt("commentNum");
				String username = preferences.getString("nickname", "");
				
				// The row to patch comes from the "lastPosition" preference, not from the returned
				// intent; any negative value leaves the list untouched.
				lastPosition = preferences.getInt("lastPosition", -1);    
				if(lastPosition >= 0){
					HashMap blogItem = (HashMap) blogList.get(lastPosition);     
					ArrayList commentList = (ArrayList)blogItem.get("comments");    //评论列表
					HashMap commentMap = new HashMap();
					commentMap.put("username",username);
					commentMap.put("datetime",datetime);
					commentMap.put("content", content);
					commentMap.put("currentpage", "UserCenter");
					// The new comment goes to index 0, ahead of the comments already loaded, and
					// commentnum is replaced by the count returned from the comment screen.
					commentList.add(0,commentMap);    
					blogItem.remove(commentList);
					blogItem.remove("commentnum");
					blogItem.put("comments",commentList);
					blogItem.put("commentnum", commentnum);
					blogList.remove(lastPosition);
					blogList.add(lastPosition, blogItem);
					adapter.updateItem(lastPosition, listView, blogItem);
					adapter.restoreScrollPosition(listView);
					// Storing -2 marks the position as used, so a later result cannot patch the
					// same row again until a new position is stored.
					preferencesEditor.putInt("lastPosition", -2);
					preferencesEditor.commit();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
