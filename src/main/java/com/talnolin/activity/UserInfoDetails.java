/*
 * Shows another user's profile and the actions the current user may take on it. onCreate reads the
 * signed-in uid from the shared preferences and the viewed user's id and source page from the
 * intent. It then asks the friend service whether the two users are friends and uses the answer to
 * choose which buttons show and which listeners they get. The back button's listener depends on
 * the source page. Each onResume fetches the profile again and fills the views. The static helpers
 * take the activity as a parameter and work through its package-visible fields prefs, prefsEditor,
 * httpClient and the two user ids.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoDetails extends Activity {
	
	/**
	 * Values expected in the page extra; onCreate compares the extra against them to choose the
	 * on-screen back button's listener.
	 */
	static String fromFriendsShowList = "FriendsShowListItem";
	static String fromNearby = "nearby";
	private static String fromAccurateSearch = "FriendsAccurateSearch";
	static String fromMayInterest = "mayinterest";
	static String fromInSameCity = "insamecity";
	static String fromKeepSamePet = "keepsamepet";
	static String fromMostPopular = "mostpopular";
	static String fromPrivateLetterContact = "PrivateLetterContact";
	/**
	 * Keys for the intent extras (page, userid) and for fields of the JSON replies; both services
	 * use a success value of 1 for a usable reply.
	 */
	static String pageKey = "page";
	private static String useridKey = "userid";
	private static String friendInfoKey = "friend_info";
	static String successKey = "success";
	private static String areFriendsKey = "are_friends";
	static String messageKey = "message";
	private static String userHeadKey = "userhead";
	private static String userNameKey = "username";
	private static String sexKey = "sex";
	private static String birthdayKey = "birthday";
	private static String userProvinceKey = "usersheng";
	private static String userCityKey = "usershi";
	private static String astroKey = "astro";
	private static String petArrKey = "pet_arr";
	private static String petClassKey = "petclass";
	private static String petAgeKey = "petage";
	private TalnoLin app;
	private ImageView avatarView;
	private TextView nameView;
	private TextView ageSexView;
	private TextView cityView;
	private TextView birthdayView;
	private TextView astroView;
	private TextView petView;
	/**
	 * Comma-joined pet summary, rebuilt on every onResume; it starts empty, so a profile without
	 * pets shows the empty placeholder.
	 */
	private String petInfo = "";
	/**
	 * Profile fields from the last successful fetch. They keep their old values when a later fetch
	 * fails or reports success 0, and they are null until the first fetch succeeds.
	 */
	private String province;
	private String city;
	private String birthday;
	private String sex;
	private String astro;
	
	private Button homepageButton;
	private Button albumButton;
	private Button messageButton;
	private Button deleteFriendButton; 
	private Button backButton;
	
	private ScrollView scrollView;
	
	JsonRequester httpClient;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Signed-in user's id from the preferences, or -1 if none is stored.
	 */
	int currentUid;
	/**
	 * Viewed user's id from the userid extra, or -1 if the extra is absent; onNewIntent replaces
	 * it, so the next onResume loads the new user.
	 */
	int otherUserId;
	String pageName;
	String userHeadUrl;
	String userName;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Built at construction with this activity; onCreate assigns each of these listeners to one or
	 * more buttons.
	 */
	private View.OnClickListener albumOrMessageListener = new UserInfoButtonListener(this);
	private View.OnClickListener addFriendListener = new UserInfoBackListener(this);
	private View.OnClickListener friendActionListener = new UserInfoDetailsClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("UserInfoDetails", "========OnCreate=======");
		// Registers this activity with the application object.
		app = (TalnoLin) getApplicationContext();
		app.addActivity(this);
		setContentView(R.layout.user_info_details);
		avatarView = (ImageView) findViewById(R.id.imgbtn_uesricon);
		nameView = (TextView) findViewById(R.id.user_name);
		ageSexView = (TextView) findViewById(R.id.user_age_and_sex);
		cityView = (TextView) findViewById(R.id.user_city);
		birthdayView = (TextView) findViewById(R.id.user_birthday);
		astroView = (TextView) findViewById(R.id.user_astrolabe);
		petView = (TextView) findViewById(R.id.user_pet);
		homepageButton = (Button) findViewById(R.id.btn_friend_homepage);
		deleteFriendButton = (Button) findViewById(R.id.btn_delete_friend);
		albumButton = (Button) findViewById(R.id.btn_friend_album);
		messageButton = (Button) findViewById(R.id.btn_send_message);
		backButton = (Button) findViewById(R.id.btn_back);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.setVerticalScrollBarEnabled(false);
		httpClient = new JsonRequester(this);
		// The same preferences file the login screen writes uid into.
		prefs = getSharedPreferences("com.talnolin", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		currentUid = prefs.getInt("uid", -1);
		otherUserId = getIntent().getIntExtra(useridKey, -1);
		pageName = getIntent().getStringExtra(pageKey);
		// The page extra must be present, because it is logged here and compared below without a
		// null check.
		Log.v(pageKey, pageName);
		
		//Set ImageLoader
		imageLoader = ImageLoader.getInstance();  
		// The loader is a library singleton configured with its defaults here; displayOptions are
		// reused for every avatar this screen loads.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));  
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.pic_loading)          //设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.pic_loading)  //设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory()                        //设置下载的图片是否缓存在内存中
				.cacheOnDisc()                          //设置下载的图片是否缓存在SD卡中
				.build();
		
		//setup related activity the UI to be shown.
		if(areFriends(currentUid, otherUserId)) {
			// Friends get the homepage label and the delete, album and message buttons, with
			// homepage and delete sharing friendActionListener. Non-friends see only a homepage
			// button labelled as a friend request, wired to addFriendListener.
			homepageButton.setText(getResources().getText(R.string.friend_homepage));
			deleteFriendButton.setVisibility(View.VISIBLE);
			albumButton.setVisibility(View.VISIBLE);
			messageButton.setVisibility(View.VISIBLE);
			homepageButton.setOnClickListener(friendActionListener);
			deleteFriendButton.setOnClickListener(friendActionListener);
		} else {
			homepageButton.setText(getResources().getText(R.string.request_add_friend));
			deleteFriendButton.setVisibility(View.GONE);
			albumButton.setVisibility(View.GONE);
			messageButton.setVisibility(View.GONE);
			homepageButton.setOnClickListener(addFriendListener);
		}		
		// Album and message are wired in both cases, but for non-friends they are hidden, so only
		// friends can tap them.
		albumButton.setOnClickListener(albumOrMessageListener);
		messageButton.setOnClickListener(albumOrMessageListener);
		
		//setup OnClickListener for the backButton.
		if(pageName.equals(fromFriendsShowList)) {
			// Back routing by source page: the friends list and private letter contacts use
			// friendActionListener, accurate search uses albumOrMessageListener, and the other
			// known pages use addFriendListener. An unknown page leaves the on-screen back button
			// without a listener.
			backButton.setOnClickListener(friendActionListener);
		} else if(pageName.equals(fromAccurateSearch)) {
			backButton.setOnClickListener(albumOrMessageListener);
		} else if(pageName.equals(fromNearby)) {
			backButton.setOnClickListener(addFriendListener);
		} else if(pageName.equals(fromMayInterest)) {
			backButton.setOnClickListener(addFriendListener);
		} else if(pageName.equals(fromInSameCity)) {
			backButton.setOnClickListener(addFriendListener);
		} else if(pageName.equals(fromKeepSamePet)) {
			backButton.setOnClickListener(addFriendListener);
		} else if(pageName.equals(fromMostPopular)) {
			backButton.setOnClickListener(addFriendListener);
		} else if(pageName.equals("PersonalHomepage")) {
			backButton.setOnClickListener(addFriendListener);
		} else if(pageName.equals(fromPrivateLetterContact)) {
			backButton.setOnClickListener(friendActionListener);
		}
	}
	
	@Override
	protected void onDestroy() {
		Log.v("UserInfoDetails", "========onDestroy=======");
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // The hardware back key always just finishes, whichever listener the on-screen back button
        // got.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            finish();  
            return true;  
        }  
        return super.onKeyDown(keyCode, event);
    }  
	
	@Override
	protected void onNewIntent(Intent intent) {
		Log.v("UserInfoDetails", "========onNewIntent=======");
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new extras. Only the user id is read
		// again; the page name and the button setup from onCreate stay as they were.
		setIntent(intent);
		otherUserId = getIntent().getIntExtra("userid", -1);
	}
	
	@Override
	protected void onPause() {
		Log.v("UserInfoDetails", "========onPause=======");
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		Log.v("UserInfoDetails", "========onRestart=======");
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		Log.v("UserInfoDetails", "========onResume=======");
		super.onResume();
		// Reset before parsing, because the loop below appends and onResume runs on every return
		// to the screen.
		petInfo = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("o","get"));
		nameValuePairs.add(new BasicNameValuePair("uid", currentUid+""));
		nameValuePairs.add(new BasicNameValuePair("userid", otherUserId+""));
		// request hands back the parsed reply directly, or null; null is treated as a network
		// failure.
		JSONObject jsonResponse = httpClient.request("http://api.sample.example/user.php", "GET", nameValuePairs);
		if(jsonResponse == null) {
			Toast.makeText(
					this, getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				// Success 0 shows the server's message and leaves the fields unchanged, 1 copies
				// the profile, and any other value is ignored. A missing key throws and is only
				// logged, and the views below are still filled from whatever fields are set.
				int flag = jsonResponse.getInt(successKey);
				String message = jsonResponse.getString(messageKey);
				switch(flag) {
				case 0:
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					userHeadUrl = jsonResponse.getString(userHeadKey);
					userName = jsonResponse.getString(userNameKey);
					province = jsonResponse.getString(userProvinceKey);
					city = jsonResponse.getString(userCityKey);
					birthday = jsonResponse.getString(birthdayKey);
					sex = jsonResponse.getString(sexKey);
					astro = jsonResponse.getString(astroKey);
					// Each pet becomes class(age) followed by a comma, and the last comma is then
					// cut off: pets cat/2 and dog/5 give cat(2),dog(5). With no pets, petInfo
					// stays empty.
					JSONArray petArr = jsonResponse.getJSONArray(petArrKey);
					if(petArr.length() > 0) {
						for(int i=0;i<petArr.length();i++) {
							String petClass = petArr.getJSONObject(i).getString(petClassKey);
							String petAge = petArr.getJSONObject(i).getString(petAgeKey);
							petInfo += petClass + "(" + petAge + "),";
						}
						petInfo = petInfo.substring(0, petInfo.length()-1);
					}
					break;
				}
			} catch(Exception e) {
				Log.e("Exception", e.toString());
			}
		}
		//display user's data.
		if(userHeadUrl == null || userHeadUrl.equals("null")) {
			avatarView.setImageResource(R.drawable.ic_no_userhead);
		} else {
			imageLoader.displayImage(userHeadUrl, avatarView, displayOptions);
		}
		nameView.setText(userName);
		// Four cases for the age/sex line: if neither is known, the line is hidden; only sex shows
		// the sex; only birthday shows the age with the years label; both show age, label, a space
		// and sex.
		if((birthday == null || birthday.equals("null")) 
				&& (sex == null || sex.equals("null"))) {
			ageSexView.setVisibility(View.GONE);
		} else if((birthday == null || birthday.equals("null")) 
				&& !(sex == null || sex.equals("null"))) {
			ageSexView.setText(sex);
		} else if(!(birthday == null || birthday.equals("null")) 
				&& (sex == null || sex.equals("null"))) {
			DateUtils dateUtils = new DateUtils(this);
			ageSexView.setText(dateUtils.ageInYears(birthday) + getResources().getString(R.string.years));
		} else {
			DateUtils dateUtils = new DateUtils(this);
			ageSexView.setText(dateUtils.ageInYears(birthday) + getResources().getString(R.string.years) + " " + sex);
		}
		// Location uses the same four-way pattern: neither shows the empty placeholder, one shows
		// that value alone, and both show the at label, province and city separated by spaces.
		if((province == null || province.equals("null")) 
				&& (city == null || city.equals("null"))) {
			cityView.setText(getString(R.string.is_null));
		} else if((province == null || province.equals("null")) 
				&& !(city == null || city.equals("null"))) {
			cityView.setText(city);
		} else if(!(province == null || province.equals("null")) 
				&& (city == null || city.equals("null"))) {
			cityView.setText(province);
		} else {
			cityView.setText(getString(R.string.at) + " " + province + " " + city);
		}
		if(birthday == null || birthday.equals("null")) {
			birthdayView.setText(getString(R.string.is_null));
		} else {
			DateUtils dateUtils = new DateUtils(this);
			// the birthday is given in seconds, the formatter expects milliseconds
			String formattedBirthday = dateUtils.formatMillis("yyyy-MM-dd", dateUtils.parseTimestamp(birthday + "000"));
			birthdayView.setText(formattedBirthday);
		}
		if(astro == null || astro.equals("null")) {
			astroView.setText(getString(R.string.is_null));
		} else {
			astroView.setText(astro);
		}
		// petInfo cannot be null here since onResume resets it to an empty string; empty means no
		// pets or no successful fetch this time.
		if(petInfo == null || petInfo.equals("")) {
			petView.setText(getString(R.string.is_null));
		} else {
			petView.setText(petInfo);
		}
		
	}
	
	@Override
	protected void onStart() {
		Log.v("UserInfoDetails", "========onStart=======");
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		Log.v("UserInfoDetails", "========onStop=======");
		super.onStop();
	}
	
	/**
	 * Asks the friend service whether uid1 and uid2 are friends. It returns true only when success
	 * is 1 and the first entry of friend_info has are_friends 1. A null reply shows the network
	 * toast, and any parse error is logged; both give false.
	 */
	private boolean areFriends(int uid1, int uid2) {
		boolean friends = false;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("o","areFriends"));
		nameValuePairs.add(new BasicNameValuePair("uids1", uid1+""));
		nameValuePairs.add(new BasicNameValuePair("uids2", uid2+""));
		JSONObject jsonResponse = httpClient.request("http://api.sample.example/friend.php", "GET", nameValuePairs);
		if(jsonResponse == null) {
			Toast.makeText(
					this, getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				int success = jsonResponse.getInt(successKey);
				if(success == 1) {
					int areFriendsFlag = jsonResponse.getJSONArray(friendInfoKey).getJSONObject(0).getInt(areFriendsKey);
					if(areFriendsFlag == 1) {
						friends = true;
					}
				}
			} catch(Exception e) {
				Log.e("Exception", e.toString());
			}
		}
		return friends;
	}
	
	// Removes the given user id from the comma separated contact ids stored in the preferences.
	static void removeContactId(UserInfoDetails details, int userId) {
		// Example with stored 3,7,3,,9, and userId 7: split gives 3, 7, 3, an empty entry and 9.
		// Empty entries, repeats and 7 are dropped, leaving 3 and 9, which are stored as 3,9, with
		// a trailing comma.
		String[] ids = details.prefs.getString("StrContactsIds", "").split(",");
		List<String> remainingIds = new ArrayList<String>();
		for(int i=0;i<ids.length;i++) {
			if(!ids[i].equals("") && !remainingIds.contains(ids[i]) && !ids[i].equals(String.valueOf(userId))) {
				remainingIds.add(ids[i]);
			}
		}
		// When nothing remains, an empty string is stored instead, so the list never holds a lone
		// comma.
		if(!remainingIds.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			for(int i=0;i<remainingIds.size();i++) {
				builder.append(remainingIds.get(i) + ",");
			}
			details.prefsEditor.putString("StrContactsIds", builder.toString());
			details.prefsEditor.commit();
			return;
		}
		details.prefsEditor.putString("StrContactsIds", "");
		details.prefsEditor.commit();
	}
	
	// Sends a friend request from the current user to the shown user.
	static void sendFriendRequest(UserInfoDetails details) {
		// Uses the sendAccept operation with the same uid/userid pair as the profile fetch.
		// Success 0 and 1 both just toast the server's message, other values do nothing, and a
		// null reply shows the network toast.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("o","sendAccept"));
		nameValuePairs.add(new BasicNameValuePair("uid", details.currentUid+""));
		nameValuePairs.add(new BasicNameValuePair("userid", details.otherUserId+""));
		JSONObject jsonResponse = details.httpClient.request("http://api.sample.example/friend.php", "GET", nameValuePairs);
		if(jsonResponse == null) {
			Toast.makeText(
					details, details.getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				int flag = jsonResponse.getInt(successKey);
				String message = jsonResponse.getString(messageKey);
				switch(flag) {
				case 0:
					Toast.makeText(details, message, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(details, message, Toast.LENGTH_SHORT).show();
					break;
				}
			} catch(Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}
	
	/**
	 * Asks for confirmation first: OK hands off to FriendDeleteConfirmListener and Cancel to
	 * NoopDialogListener, both built with this activity, so nothing is deleted from here directly.
	 */
	protected final void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.system_info));
		builder.setMessage(getResources().getString(R.string.confirm_delete));
		builder.setPositiveButton(getResources().getString(R.string.ok), new FriendDeleteConfirmListener(this));
		builder.setNegativeButton(getResources().getString(R.string.cancel), new NoopDialogListener(this));
		builder.show();
	}
}
