/*
 * Shows the private-letter contact list inside a horizontally scrolling page set: a grid menu on
 * the left, a RightMenuView on the right, and the contact page between transparent spacers.
 * onCreate builds that layout, and initData reads the stored contact ids and registers a receiver
 * for contact updates. Each onResume asks the background service, by broadcast, for all contacts
 * and starts LoadContactsTask. parseContacts splits the server's list into recent and older
 * groups, and showContacts binds them to a new adapter. The back key closes an open menu first,
 * and otherwise finishes the screen or, when opened from the left menu, runs a two-press exit
 * confirmation.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.adapter.LeftMenuAdapter;
import com.talnolin.adapter.PrivateLetterContactAdapter;
import com.talnolin.service.RunningBackgroundService;
import com.talnolin.ui.MenuHorizontalScrollView;
import com.talnolin.ui.ScrollCalculator;
import com.talnolin.util.DateUtils;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.RightMenuView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateLetterContact extends Activity {

	TalnoLin app;
	private RelativeLayout contactLayout;
	private ImageButton menuButton, groupButton;
	ListView contactList;
	/**
	 * JSON field names read from each reply in parseContacts.
	 */
	static String successKey = "success";
	static String messageKey = "message";
	private View[] pageViews;
	private View contactView;
	int uid;
	/**
	 * Deduplicated ids from the StrContactsIds preference that PrivateLetterChat.sendMessage
	 * writes.
	 */
	ArrayList contactIds;
	ArrayList recentContacts;// contacts from the last three days
	/**
	 * Contacts whose last message is three days old or more; like recentContacts it holds one map
	 * per contact.
	 */
	ArrayList olderContacts;
	SharedPreferences prefs;
	String[] contactIdArray;
	String contactIdsString;
	SharedPreferences.Editor prefsEditor;
	MenuHorizontalScrollView scrollView;
	private View.OnClickListener clickListener = new ContactMenuClickListener(this);
	PrivateLetterContactAdapter contactAdapter;
	JsonRequester api;
	private ContactDataReceiver contactReceiver;
	private LayoutInflater inflater;
	private GridView leftMenuView;
	private LeftMenuAdapter leftMenuAdapter;
	private RightMenuView rightMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("PrivateLetterContact", "========OnCreate=======");

		app = (TalnoLin) getApplicationContext();
		app.addActivity(this);
		inflater = LayoutInflater.from(this);	
		View layoutView = inflater.inflate(R.layout.menu_scroll_view, null);
		setContentView(layoutView);
		api = new JsonRequester(this);
		
		leftMenuAdapter = new LeftMenuAdapter(this, 4);
		leftMenuView = (GridView) this.findViewById(R.id.leftMenu);	
		leftMenuView.setAdapter(leftMenuAdapter);	
		rightMenu = (RightMenuView) this.findViewById(R.id.rightMenu);
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
		// pageViews runs left spacer, contact page, right spacer, and goes to setupMenus with a
		// calculator built from the screen width and a 260 dp menu width converted to pixels.
		View leftSpacer = new View(this);
		View rightSpacer = new View(this);
		leftSpacer.setBackgroundColor(Color.TRANSPARENT);
		rightSpacer.setBackgroundColor(Color.TRANSPARENT);
		contactView = inflater.inflate(R.layout.private_letter_contact,
				null);
		pageViews = new View[] { leftSpacer, contactView, rightSpacer };

		menuButton = (ImageButton) contactView
				.findViewById(R.id.imgbtn_menu);
		groupButton = (ImageButton) contactView
				.findViewById(R.id.imgbtn_group);
		int menuWidth = CommonUtils.dpToPx(this, 260.0F);
		int screenWidth = CommonUtils.getScreenWidth(this);
		ScrollCalculator calculator = new ScrollCalculator(screenWidth, menuWidth);
		scrollView.setupMenus(pageViews, calculator,leftMenuView,rightMenu);
		scrollView.bindLeftButton(menuButton);
		scrollView.bindRightButton(groupButton);
		
		contactLayout = (RelativeLayout) contactView
		.findViewById(R.id.layout_private_contact);

		contactList = (ListView) contactView.findViewById(R.id.listview_contact);
		contactView.findViewById(R.id.text_view_prompt);

		// initialize
		initData();
		
		// set click listeners
		menuButton.setOnClickListener(clickListener);
		groupButton.setOnClickListener(clickListener);
	}

	private void initData() {
		contactIds = new ArrayList();

		// Typing on this screen starts a local search, per Activity.DEFAULT_KEYS_SEARCH_LOCAL.
		this.setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);

		prefs = this.getSharedPreferences("com.talnolin", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		uid = prefs.getInt("uid", -1);
		contactIdsString = prefs.getString("StrContactsIds", "");
		// Empty pieces and repeats are skipped, so the trailing comma written by PrivateLetterChat
		// and duplicate ids add no entries.
		contactIdArray = contactIdsString.split(",");
		for (int i = 0; i < contactIdArray.length; i++) {
			if (!contactIdArray[i].equals("")
					&& !contactIds.contains(contactIdArray[i]))
				contactIds.add(contactIdArray[i]);
		}
		// Both lists exist before onResume starts LoadContactsTask, so parseContacts can clear and
		// refill them.
		recentContacts = new ArrayList();
		olderContacts = new ArrayList();
		contactReceiver = new ContactDataReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talnolin.action.privateContactDataChanged");
		// Unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(contactReceiver, intentFilter);

		NotificationManager pNotify = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		pNotify.cancel(1);
		
	}

	/**
	 * A reply without success 1 leaves both lists as they were; otherwise they are cleared and
	 * refilled, so each parse replaces the earlier result.
	 */
	static void parseContacts(PrivateLetterContact contact, JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				int success = jsonObject.getInt(successKey);
				// The value is unused, but a missing message key throws and the catch below then
				// skips the whole list.
				jsonObject.getString(messageKey);
				if (success == 1) {
					JSONArray contactArray = jsonObject.getJSONArray("msgs");
					contact.recentContacts.clear();
					contact.olderContacts.clear();
					// 259200000 ms is 3 days: a message 2 days old gives 172800000, under the
					// limit, so it is recent; a send time in the future gives a negative gap and
					// is recent too.
					for (int i = 0; i < contactArray.length(); i++) {
						// Each contact becomes a map keyed by the JSON field names, with
						// senduserid and msgnum stored as Integer values.
						HashMap map = new HashMap();
						int sendUserId = contactArray.getJSONObject(i).getInt("senduserid");
						String sendUserName = contactArray.getJSONObject(i).getString("sendusername");
						String sendUserHead = contactArray.getJSONObject(i).getString("senduserhead");
						String lastMessage = contactArray.getJSONObject(i).getString("lastmsg");
						int messageCount = contactArray.getJSONObject(i).getInt("msgnum");
						String lastSendTime = contactArray.getJSONObject(i).getString("lastsendtime");
						map.put("senduserid", sendUserId);
						map.put("sendusername", sendUserName);
						map.put("senduserhead", sendUserHead);
						map.put("lastmsg", lastMessage);
						map.put("msgnum", messageCount);
						map.put("lastsendtime", lastSendTime);
						// split by whether the last message is less than three days old
						if (System.currentTimeMillis()
								- DateUtils.toMillis(lastSendTime) < 259200000L)
							contact.recentContacts.add(map);
						else
							contact.olderContacts.add(map);
					}
				}
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	/**
	 * A new adapter is made on each call, so the list shows whatever the last parse left in both
	 * groups.
	 */
	static void showContacts(PrivateLetterContact contact) {
		contact.contactAdapter = new PrivateLetterContactAdapter(contact,
				contact.recentContacts, contact.olderContacts);
		contact.contactList.setAdapter(contact.contactAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back is consumed in every branch: an open left menu is snapped first, then an open right
		// menu, and only with both closed does it exit or finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			contactLayout.setVisibility(View.VISIBLE);
			if (MenuHorizontalScrollView.leftMenuOpen)
				scrollView.snapLeftMenu();
			else if (MenuHorizontalScrollView.rightMenuOpen)
				scrollView.snapRightMenu();
			else if (this.getIntent().getBooleanExtra("FromLeftMenu", false)) {
				// The first press sets the shared app.exiting flag and toasts; a press while it is
				// set shows the confirm dialog, whose OK and Cancel listeners take over.
				if (!app.exiting) {
					app.exiting = true;
					Toast.makeText(this, R.string.is_exit, Toast.LENGTH_SHORT)
							.show();
				} else {
					AlertDialog.Builder exitAlertDialogBuilder = new AlertDialog.Builder(
							this);
					exitAlertDialogBuilder
							.setTitle(getResources().getString(
									R.string.system_info));
					exitAlertDialogBuilder.setMessage(getResources().getString(
							R.string.confirm_exit));

					exitAlertDialogBuilder.setPositiveButton(getResources()
							.getString(R.string.ok),
							new ResetLoadedConfirmListener(this));
					exitAlertDialogBuilder.setNegativeButton(getResources()
							.getString(R.string.cancel),
							new ContactCancelListener(this));
					exitAlertDialogBuilder.show();
				}
			} else
				this.finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * After dropping the receiver, it broadcasts CMD_CHECK with a ThreadSleepTime of 120000.
	 */
	@Override
	protected void onDestroy() {
		Log.v("PrivateLetterContact", "========onDestroy=======");
		unregisterReceiver(contactReceiver);
		Intent intent = new Intent();
		intent.setAction("com.talnolin.action.runningbackgroundservice");
		intent.putExtra("cmd", RunningBackgroundService.CMD_CHECK);
		intent.putExtra("ThreadSleepTime", 120000);
		sendBroadcast(intent);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.v("PrivateLetterContact", "========onPause=======");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("PrivateLetterContact", "========onRestart=======");
		super.onRestart();
	}

	/**
	 * Each resume asks the service for all contacts with a ThreadSleepTime of 10000 and reloads
	 * the list, so returning from a chat refreshes it.
	 */
	@Override
	protected void onResume() {
		Log.v("PrivateLetterContact", "========onResume=======");

		Intent intent = new Intent();
		intent.setAction("com.talnolin.action.runningbackgroundservice");
		intent.putExtra("cmd", RunningBackgroundService.CMD_GET_ALL);
		intent.putExtra("ThreadSleepTime", 10000);
		sendBroadcast(intent);

		new LoadContactsTask(this).execute();

		// The menu-open flags are static and shared; only one is cleared per resume, the right one
		// first when both are set.
		if (MenuHorizontalScrollView.rightMenuOpen) {
			MenuHorizontalScrollView.rightMenuOpen = false;
		} else if (MenuHorizontalScrollView.leftMenuOpen) {
			MenuHorizontalScrollView.leftMenuOpen = false;
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.v("PrivateLetterContact", "========onStart=======");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("PrivateLetterContact", "========onStop=======");
		super.onStop();
	}

}
