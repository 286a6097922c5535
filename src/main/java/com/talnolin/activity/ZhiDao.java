/*
 * Shows a pull-to-refresh list of questions, each with its answers, taken either from a cached
 * JSON file or from the server. onResume rebuilds the list on every return to the screen and picks
 * the source; onPullUp and onPullDown post refresh or load-more runnables one second later, and
 * those pass server JSON to parseZhidaos. The static refreshing flag makes a page replace the
 * list, and the static reachedEnd flag stops paging after the server reports the end. Button and
 * row taps go to ZhiDaoClickListener and ZhiDaoItemClickListener.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.adapter.ZhidaoListAdapter;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.PullListener;
import com.talnolin.view.UCenterListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhiDao extends Activity implements PullListener{
	/**
	 * Static, so its value is shared by every instance; cleared in onCreate and onPullUp, and set
	 * on a status 3 reply.
	 */
	private static boolean reachedEnd = false;
	/**
	 * Public static flag read by parseZhidaos: when set, a successful page clears the list before
	 * adding.
	 */
	public static boolean refreshing = false;
	private Button btnBack,btnAsk,btnSearch;
	ProgressBar progressBar;

	UCenterListView listView;
	ZhidaoListAdapter adapter;
	ArrayList zhidaoList;
	JsonRequester userCenterHelper;
	SimpleDateFormat dateFormat;
	private SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	private Handler handler;

	int uid=-1;
	int itemsLoaded=0;
	private TalnoLin app;
	EditText searchBox;
	int pageSize = 10;
	String keyword = null;
	
	/**
	 * Only finds views and attaches listeners; loading happens in onResume, which runs after
	 * onCreate and again each time the screen returns to the front.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhidao); 
		
		app = (TalnoLin)getApplicationContext();
    	app.addActivity(this);
    	
		userCenterHelper = new JsonRequester(this);
		
		preferences = getSharedPreferences("com.talnolin", MODE_PRIVATE);
		preferencesEditor = preferences.edit(); 
		reachedEnd = false;
			
		btnBack = (Button)findViewById(R.id.btn_back);
    	btnAsk = (Button)findViewById(R.id.btn_ask);
    	btnSearch = (Button)findViewById(R.id.btn_search);
		progressBar = (ProgressBar)findViewById(R.id.progressbar_user_center);
		listView = (UCenterListView)findViewById(R.id.list);
		searchBox = (EditText)findViewById(R.id.search);
		
		// The search box shares the button click listener, so taps on it are handled there too.
		btnBack.setOnClickListener(clickListener);
		btnSearch.setOnClickListener(clickListener);
		btnAsk.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		searchBox.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		listView.destroyDrawingCache();
	}
	/**
	 * Each resume replaces zhidaoList with a new empty list and builds a new adapter, so rows
	 * shown before are dropped before the chosen source refills it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		String lastRefresh = preferences.getString("LastRefreshTime", null);
		listView.setLastRefreshTime(lastRefresh);
		zhidaoList = new ArrayList();
		listView.setLoadMoreEnabled(true);
		listView.setPullListener(this);
		Boolean newLike = false;
        uid = preferences.getInt("uid", -1);
		Resources resources = this.getResources(); 
		WindowManager manager = this.getWindowManager(); 
		handler = new Handler();
		zhidaoList = new ArrayList();
		listView.setLoadMoreEnabled(true);
		progressBar.setVisibility(View.VISIBLE);

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);   
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean jsonFileExist = CommonUtils.fileExists(getFileStreamPath("zhidao_data.txt").getPath());
		// The cache file is used when it exists and either app.activitiesFinished is false, or it
		// is true but no network is active. Example: activitiesFinished true, file present,
		// network available: neither branch holds, so a server refresh starts instead.
		if((!app.activitiesFinished && jsonFileExist)
				|| (app.activitiesFinished && jsonFileExist && (networkInfo == null || !networkInfo.isAvailable()))) {
			progressBar.setVisibility(View.GONE);
			loadCachedData();
		} else {
			// With no cache to use, a refresh is tried only when a network is active; otherwise
			// the progress bar is hidden and a toast asks to check the network.
			if (networkInfo != null && networkInfo.isAvailable())
				onPullUp();   //刷新
			else {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
			}
		}
		Log.v("itemitemitem   ", "   "+zhidaoList.size());
		// Cached data is parsed synchronously above, so the list handed to the adapter already
		// holds those rows; a network refresh fills this same list later, after its one-second
		// delay.
		adapter = new ZhidaoListAdapter(this,zhidaoList);
		listView.setAdapter(adapter);   
		listView.setPullListener(this);
	} 
	
	/**
	 * Clearing reachedEnd and re-enabling load-more lets paging start again before
	 * ZhiDaoRefreshRunnable is posted with a one-second delay.
	 */
	@Override
	public void onPullUp() {
		reachedEnd = false;
		listView.setLoadMoreEnabled(true);
		handler.postDelayed(new ZhiDaoRefreshRunnable(this), 1000);
	}
	
	/**
	 * Load-more hook: posts ZhiDaoLoadMoreRunnable after one second unless the end was reached, in
	 * which case it only stops the load-more indicator.
	 */
	@Override
	public void onPullDown() {
		if (!reachedEnd)
			handler.postDelayed(new ZhiDaoLoadMoreRunnable(this), 1000); 
		else
			listView.stopLoadMore();
	}
	 
	/**
	 * Handles a server or cache reply by status: 1 carries questions, 2 and 9 carry a message
	 * shown as a toast, 3 marks the end, and other values are ignored. A missing required field
	 * throws, is logged and stops the loop, leaving items added so far in place.
	 */
	public void parseZhidaos(JSONObject jsonObject) {
		try {
			int status = jsonObject.getInt("status");
			switch (status) {
			case 1:           //返回成功 
				JSONArray zhidaoArray = jsonObject.getJSONArray("zhidaos");  //zhidao数据列表
				// A refresh clears the whole list up front, so the new page replaces everything
				// loaded before.
				if(refreshing)
					zhidaoList.clear();
				itemsLoaded += zhidaoArray.length();
				
				for (int i = 0; i < zhidaoArray.length(); i++) {
    				int zhidaoid = zhidaoArray.getJSONObject(i).getInt("zhidaoid");
					String datetime = zhidaoArray.getJSONObject(i).getString("datetime");
					String username = zhidaoArray.getJSONObject(i).getString("username");
					int zhidao_uid = zhidaoArray.getJSONObject(i).getInt("uid");
					int isread = zhidaoArray.getJSONObject(i).getInt("isread");
					String pubsite = zhidaoArray.getJSONObject(i).getString("pubsite");
					String fromdevice = zhidaoArray.getJSONObject(i).getString("fromdevice");
					String title = zhidaoArray.getJSONObject(i).getString("title");	
					String content = zhidaoArray.getJSONObject(i).getString("content");		
					String imgurl = zhidaoArray.getJSONObject(i).getString("imgurl");
					String imgurl_big = zhidaoArray.getJSONObject(i).getString("imgurl_big");
					int answernum = zhidaoArray.getJSONObject(i).getInt("answernum");
					JSONArray answersArray = zhidaoArray.getJSONObject(i).getJSONArray("answers");
					HashMap answersMap;
					ArrayList answersList;
				    HashMap zhidaoItem = new HashMap(); 
					answersList = new ArrayList();
					for (int j = 0; j < answersArray.length(); j++) {
						answersMap = new HashMap();
						int answerid = answersArray.getJSONObject(j).getInt("answerid");
						int userid = answersArray.getJSONObject(j).getInt("userid");					
						String answerusername = answersArray.getJSONObject(j).getString("username");
						String userhead = answersArray.getJSONObject(j).getString("userhead");
						String answerdatetime = answersArray.getJSONObject(j).getString("datetime");
						// Each answer's content is a list of maps holding the t and option values
						// from the reply, kept in reply order.
						ArrayList contentlist = new ArrayList();
						JSONArray contentArray = answersArray.getJSONObject(j).getJSONArray("content");
						for(int m=0;m<contentArray.length();m++){
							HashMap contentMap = new HashMap();
							String t = contentArray.getJSONObject(m).getString("t");
							String option = contentArray.getJSONObject(m).getString("option");
							contentMap.put("t",t);
							contentMap.put("option",option);
							contentlist.add(contentMap);
						}
						answersMap.put("answerid", answerid);
						answersMap.put("userid",userid);
						answersMap.put("username", answerusername);
						answersMap.put("userhead", userhead);
						answersMap.put("datetime", answerdatetime);
						answersMap.put("content", contentlist);
						answersList.add(answersMap);
					}
					
	                zhidaoItem.put("answers", answersList);
	    			zhidaoItem.put("zhidaoid", zhidaoid);
	        		zhidaoItem.put("datetime", datetime);
	        		zhidaoItem.put("username", username);
	        		zhidaoItem.put("uid", zhidao_uid);
	        		zhidaoItem.put("isread", isread);
	        		zhidaoItem.put("pubsite", pubsite);
	        		zhidaoItem.put("fromdevice", fromdevice);
	        		zhidaoItem.put("content", content);
	        		zhidaoItem.put("title", title);
	        		zhidaoItem.put("imgurl", imgurl);
	        		zhidaoItem.put("imgurl_big", imgurl_big);
	        		zhidaoItem.put("answernum", answernum);
		    
    				zhidaoList.add(zhidaoItem);
				}
				Log.v("listitemsize","   "+zhidaoList.size());
				break;
			case 2:                        //返回失败
			case 9:
				Toast.makeText(this, jsonObject.getString("message"),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				reachedEnd = true;
				break;
			}
		} catch (Exception e) {
			Log.e("Exception", e.getMessage().toString());
		}
	}
	
	/**
	 * Both listeners are field initializers, so they exist before onCreate attaches them even
	 * though they are declared below it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ZhiDaoItemClickListener(this);
	
	private View.OnClickListener clickListener = new ZhiDaoClickListener(this);
	
	// 读取缓存的列表文件，用户不同时重新加载
	private void loadCachedData(){
		JSONObject jsonObject = CommonUtils.readJsonFile("zhidao_data.txt",  
				this);
	    if (jsonObject != null) {
			try {
				if (jsonObject.getInt("uid") == uid) {
					parseZhidaos(jsonObject);
				} else {
					ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = connectivityManager
							.getActiveNetworkInfo();
					if (networkInfo != null && networkInfo.isAvailable())
						onPullUp();
					else
						Toast.makeText(this,
								getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}

}
