/*
 * Activity that shows a grid of users for one search type, chosen by the "page" intent extra:
 * nearby, may-interest, same city, same pet or most popular. refreshList maps the type to a "tp"
 * code for the friend service. loadFriends appends each returned user to friendList as a map, and
 * showResults binds friendList to the grid through a SimpleAdapter. For the nearby type, the
 * stored coordinates are first sent to the user service. onCreate runs refreshList once when a
 * network is available, and a pull-up schedules FriendListRefresher on handler after one second.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.PullListener;
import com.talnolin.view.PullToRefreshGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FriendSearchResult extends Activity implements PullListener
{
	private static String KEY_SUCCESS = "success";
	private static String KEY_MESSAGE = "message";
	private static String KEY_USERNAME = "username";
	private static String KEY_FRIENDS = "friends";
	private static String KEY_USERHEAD = "userhead";
	/**
	 * Also used as the map key for each row's user id.
	 */
	static String KEY_USERID = "userid";
	/**
	 * Intent extra that names the search type; its value is also part of the refresh-time
	 * preference key.
	 */
	static String KEY_PAGE = "page";  //查询类型
	private static String TYPE_NEARBY = "nearby";  //附近的人
	private static String TYPE_MAY_INTEREST = "mayinterest"; //你可能感兴趣的人
	private static String TYPE_IN_SAME_CITY = "insamecity"; //同城的人
	private static String TYPE_KEEP_SAME_PET = "keepsamepet"; //和你养同一宠物
	private static String TYPE_MOST_POPULAR = "mostpopular"; //最活跃的用户
	
	PullToRefreshGridView friendGridView;
	//判断查找类型
	String searchType;

	SimpleDateFormat dateFormat;
	
	private TalnoLin app;

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	// API requester
	private JsonRequester apiClient;

	// user infomation
	int userId;
	/**
	 * These are overwritten for every row in loadFriends, so after loading they hold the last
	 * row's values.
	 */
	private int friendId;
	private String userName, userHead;
	
	private LinearLayout headLayout;
	
	/**
	 * Raw list of HashMap<String, Object> rows keyed by KEY_USERNAME, KEY_USERHEAD and KEY_USERID.
	 * loadFriends writes to it and the grid adapter reads from it.
	 */
	ArrayList friendList;
	
	int columnWidth;
	
	// load images
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;

	// refresh function
	private Handler handler;

	private Button addFriendButton;
	private TextView titleView;

	/**
	 * Built at construction, before onCreate attaches it to the add-friend button.
	 */
	private View.OnClickListener addFriendClickListener = new FriendSearchClickListener(this);

	/* functional methods */
	/*********************************************************************************************/

	// load friends via Internet
	private void loadFriends(String requestTp)
	{
		// prepare request parameters
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The query is o=Find with the user's id and the search code in tp.
		param.add(new BasicNameValuePair("o", "Find"));
		param.add(new BasicNameValuePair("uid", userId+""));
		param.add(new BasicNameValuePair("tp", requestTp));

		JSONObject resultJson =
				apiClient.request("http://api.sample-host.example/friend.php", "GET", param);
		// A null response gets only the network-error message and leaves friendList unchanged.
		if (resultJson == null)
		{
			Toast.makeText(FriendSearchResult.this,
					getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT)
					.show();
		}
		else
		{
			try
			{
				int success = resultJson.getInt(KEY_SUCCESS);
				String message = resultJson.getString(KEY_MESSAGE);
				// success 0 shows the server's message, and 1 reads the "friends" array; any other
				// value is ignored.
				switch (success)
				{
					case 0:
						Toast.makeText(FriendSearchResult.this, message,
								Toast.LENGTH_SHORT).show();
						break;
					case 1:
						JSONArray friendListJson = resultJson.getJSONArray(KEY_FRIENDS);
						// Each array entry adds one map, so a two-entry array appends two rows. If
						// a key is missing, the exception ends the loop but keeps the rows already
						// added.
						for (int i=0; i<friendListJson.length(); i++)
						{
							HashMap<String, Object> map = new HashMap<String, Object>();
							userName = friendListJson.getJSONObject(i).getString(KEY_USERNAME);
							userHead = friendListJson.getJSONObject(i).getString(KEY_USERHEAD);
							friendId = friendListJson.getJSONObject(i).getInt(KEY_USERID);
							map.put(KEY_USERNAME, userName);
							map.put(KEY_USERHEAD, userHead);
							map.put(KEY_USERID, friendId);
							friendList.add(map);
						}
						break;
					default:break;
				}
			}
			catch (Exception e)
			{
				Log.e("Exception", e.toString());
			}
		}
	}

	// display friend search results
	private void showResults(ArrayList friendList)
	{
		// display a list of friend search results
		SimpleAdapter adapter =
				new SimpleAdapter(this, friendList, R.layout.friend_search_result_item, new String[] {
						KEY_USERHEAD, KEY_USERNAME}, new int[] { R.id.image_view_friend_icon,
						R.id.text_view_user_name });
		// FriendSearchImageBinder receives this activity and takes part in binding the columns,
		// which map userhead to the icon view and username to the name view.
		adapter.setViewBinder(new FriendSearchImageBinder(this));
		friendGridView.setAdapter(adapter);		
		// Item clicks are handled by FriendSearchItemClickListener, which also receives this
		// activity.
		friendGridView.setOnItemClickListener(new FriendSearchItemClickListener(this));
	}

	// refresh friend list
	final void refreshList()
	{
		titleView.setText(getResources().getString(R.string.search_friends));
		// Only the nearby type first reports the user's position. Search types that match no
		// branch just set the title.
		if(searchType.equals(TYPE_NEARBY))
		{
			String latitude = prefs.getString("MyLatitude", "0");
			String longitude = prefs.getString("MyLongitude", "0");
			// The position is sent as latitude,longitude, so latitude "31.2" and longitude "121.5"
			// give "31.2,121.5".
			String gmap = latitude + "," + longitude;
			
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("o", "putmap"));
			param.add(new BasicNameValuePair("uid", userId+""));
			param.add(new BasicNameValuePair("gmap", gmap));
			// Only a missing response or success 0 is reported to the user; other outcomes pass
			// silently.
			JSONObject resultJson =
					apiClient.request("http://api.sample-host.example/user.php", "GET", param);
			if (resultJson == null)
			{
				Toast.makeText(FriendSearchResult.this,
						getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT)
						.show();
			}
			else
			{
				try
				{
					int success = resultJson.getInt(KEY_SUCCESS);
					String message = resultJson.getString(KEY_MESSAGE);
					switch (success)
					{
						case 0:
							Toast.makeText(FriendSearchResult.this, message,
									Toast.LENGTH_SHORT).show();
							break;
						default:break;
					}
				}
				catch (Exception e)
				{
					Log.e("Exception", e.toString());
				}
			}
			// Friends are loaded whatever the outcome of the position upload.
			loadFriends("nearby");
			showResults(friendList);
		}else if(searchType.equals(TYPE_MAY_INTEREST))
		{
			// The server codes differ from the intent values: may-interest uses "recommend", same
			// city "samecity", same pet "samepet" and most popular "active".
			loadFriends("recommend");
			showResults(friendList);
		}else if(searchType.equals(TYPE_IN_SAME_CITY))
		{
			loadFriends("samecity");
			showResults(friendList);
		}else if(searchType.equals(TYPE_KEEP_SAME_PET))
		{
			loadFriends("samepet");
			showResults(friendList);
		}else if(searchType.equals(TYPE_MOST_POPULAR))
		{
			loadFriends("active");
			showResults(friendList);
		}
	}

	@Override
	public final void onPullDown()
	{

	}
	
	// reload the friend list after a short delay
	@Override
	public final void onPullUp()
	{
		// check network
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// The refresh is scheduled only when an active network is reported available; otherwise
		// the user sees the network message.
		if (activeNetwork != null && activeNetwork.isAvailable())
		{
			// Posts FriendListRefresher with a 1000 ms delay on handler, which onCreate creates.
			handler.postDelayed(new FriendListRefresher(this), 1000);
		}
		else
		{
			Toast.makeText(FriendSearchResult.this,
					getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/* overriding methods */
	/*********************************************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.v("FriendSearchResult", "========OnCreate=======");
		
		app = (TalnoLin)getApplicationContext();  
        // Registers this activity with the application object.
        app.addActivity(this);

		this.setContentView(R.layout.friend_search_result);
		
		friendGridView = (PullToRefreshGridView)this.findViewById(R.id.gridview_friend_search_list);
		addFriendButton = (Button) this.findViewById(R.id.button_add_friend);
		titleView = (TextView) this.findViewById(R.id.title);
		headLayout = (LinearLayout) findViewById(R.id.head);	
		LinearLayout.LayoutParams LayoutParamsContent = 
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
		// The grid's header view is placed in the head layout with layout weight 17.
		headLayout.addView(friendGridView.getHeaderView(),LayoutParamsContent);
		
		friendGridView.setPullListener(this);
		

		apiClient = new JsonRequester(this);

		prefs = this.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		// get info from sharedpreferences
		userId = prefs.getInt("uid", -1);
		
		// Must exist before refreshList below, because loadFriends appends to it.
		friendList = new ArrayList();
		
		// image load
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared image loader, with a loading picture shown while images load and
		// for empty addresses.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		displayOptions =
				new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.pic_loading)
						.showImageForEmptyUri(R.drawable.pic_loading)
						.cacheInMemory().cacheOnDisc().build();		
		
		Intent intent = this.getIntent();
		searchType = intent.getStringExtra(FriendSearchResult.KEY_PAGE);
		
		//根据屏幕大小自定义图片的宽度
	    columnWidth = (int) (float)((CommonUtils.getScreenWidth(this) - 45) / 4);
	    // The width is computed with integer division before the cast, so a 1080-pixel screen
	    // gives (1080 - 45) / 4 = 258.
	    friendGridView.setColumnWidth(columnWidth);
				
		// for refresh
		handler = new Handler();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// a label shows time of refresh
		String refreshTime = prefs.getString(userId+"FriendLastRefreshTime"+searchType, null);
		// The saved label is keyed by user id and search type; for example uid 7 with "nearby"
		// reads "7FriendLastRefreshTimenearby", which is null if never stored.
		friendGridView.setRefreshTime(refreshTime);
				
		addFriendButton.setOnClickListener(addFriendClickListener);
		
		// check network
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// The first load happens only when a network is available; otherwise the grid stays
		// without an adapter.
		if (activeNetwork != null && activeNetwork.isAvailable())
		{
			refreshList();
		}
		else
		{
			Toast.makeText(FriendSearchResult.this,
					getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onDestroy()
	{
		Log.v("FriendSearchResult", "========onDestroy=======");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// The back key simply finishes this screen.
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;

			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause()
	{
		Log.v("FriendSearchResult", "========onPause=======");
		super.onPause();
	}

	@Override
	protected void onRestart()
	{
		Log.v("FriendSearchResult", "========onRestart=======");
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		Log.v("FriendSearchResult", "========onResume=======");
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		Log.v("FriendSearchResult", "========onStart=======");
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		Log.v("FriendSearchResult", "========onStop=======");
		super.onStop();
	}
}
