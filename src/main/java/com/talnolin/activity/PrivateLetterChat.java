/*
 * Shows a one-to-one chat with a single contact whose id, name and avatar arrive as intent extras;
 * the user's id and avatar come from shared preferences. onCreate loads messages through
 * loadMessages, which fetches a growing window from the chat endpoint and hands the JSON to
 * handleMessagesResponse. That method appends ChatMessage entries to the messages list that
 * ChatAdapter displays. Pull-to-refresh reaches onAction, which schedules a reload after a delay,
 * and finishRefresh stores the refresh time. sendMessage shows the text locally before posting it,
 * and lifecycle broadcasts tell the background service which contact to fetch for and what
 * ThreadSleepTime to use.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.ChatAdapter;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.service.RunningBackgroundService;
import com.talnolin.util.DateUtils;
import com.talnolin.view.ActionCallback;
import com.talnolin.view.PrivateLetterChatListView;
import com.talnolin.view.SoftKeyboardLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateLetterChat extends Activity implements ActionCallback {

	private TalnoLin app;
	private TextView friendNameView;	
	private Button backButton;
	EditText messageInput;
	PrivateLetterChatListView messageList;
	private SoftKeyboardLinearLayout rootLayout;
	private Button emptyButton;
	private Button sendButton;

	/**
	 * Package-private so the static helpers below, which receive the activity as an argument, can
	 * reach the preferences; both are bound once in onCreate.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	int uid;
	String userHead, contactHead;
	JsonRequester api;
	ChatAdapter chatAdapter;
	/**
	 * Shared with ChatAdapter: handleMessagesResponse and sendMessage append to it in display
	 * order.
	 */
	List messages = new ArrayList();
	SimpleDateFormat dateFormat;
	private Handler handler;
	private ChatDataReceiver messageReceiver;
	/**
	 * Grows by pageSize before each loadMessages request, so successive requests ask for 10, 20,
	 * 30 messages from start 0.
	 */
	int loadedCount = 0;
	int pageSize = 10;
	int contactId;
	private String contactName;

	private View.OnClickListener clickListener = new ChatClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v("PrivateLetterChat", "========onCreate=======");

		app = (TalnoLin) getApplicationContext();
		app.addActivity(this);

		setContentView(R.layout.private_letter_chat);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		api = new JsonRequester(this);
		backButton = (Button) this.findViewById(R.id.btn_back);
		emptyButton = (Button) this.findViewById(R.id.btn_empty);
		sendButton = (Button) this.findViewById(R.id.btn_send);
		messageInput = (EditText) this.findViewById(R.id.edit_text_message);
		messageList = (PrivateLetterChatListView) this
				.findViewById(R.id.message_list);
		friendNameView = (TextView) this
				.findViewById(R.id.textview_friend_name);
		rootLayout = (SoftKeyboardLinearLayout) this.findViewById(R.id.layout_main);

		prefs = getSharedPreferences("com.talnolin", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		uid = prefs.getInt("uid", -1);
		userHead = prefs.getString("userhead", null);

		Intent intent = getIntent();
		contactName = intent.getStringExtra("contactname");
		contactId = intent.getIntExtra("contactid", -1);
		contactHead = intent.getStringExtra("contacthead");

		handler = new Handler();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The key joins both ids, e.g. uid 5 and contact 12 give 5MessageLastRefreshTime12;
		// finishRefresh writes the same key, so each conversation keeps its own last-refresh
		// label.
		String messageLastRefreshTime = prefs.getString(uid + "MessageLastRefreshTime" +
    				+contactId, null);
    		if(messageLastRefreshTime != null && !messageLastRefreshTime.equals(null))
    			messageList.setLastUpdated(messageLastRefreshTime);
		// Unregistered in onDestroy; the two calls must stay paired, or Android reports a leaked
		// receiver or throws on unregister.
		messageReceiver = new ChatDataReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talnolin.action.privateChatDataChanged");
		registerReceiver(messageReceiver, intentFilter);

		// Dismisses notification id 1, the same id PrivateLetterContact cancels.
		NotificationManager pNotify = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		pNotify.cancel(1);

		if (contactName != null && !contactName.equals("null")) {
			friendNameView.setText(contactName);
		}
		backButton.setOnClickListener(clickListener);
		emptyButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		rootLayout.setKeyboardListener(new ChatViewCallback(this));

		// Messages load before the adapter is built so it starts with the fetched list; selecting
		// the last position scrolls to the newest entry, and the refresh listener routes
		// pull-to-refresh to onAction.
		loadMessages();
		chatAdapter = new ChatAdapter(this, messages);
		messageList.setAdapter(chatAdapter);
		messageList.setSelection(chatAdapter.getCount());
		messageList.setOnRefreshListener(this);
	}

	/**
	 * Each call asks for the whole enlarged window from start 0 rather than only one extra page; a
	 * null reply shows the network toast and leaves messages unchanged.
	 */
	public final void loadMessages() {
		loadedCount += pageSize;

		List params = new ArrayList();
		params.add(new BasicNameValuePair("o", "gets"));
		params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		params.add(new BasicNameValuePair("userid", String.valueOf(contactId)));
		params.add(new BasicNameValuePair("start", "0"));
		params.add(new BasicNameValuePair("num", String.valueOf(loadedCount)));
		params.add(new BasicNameValuePair("client", "a"));
		JSONObject jsonObject = api.request("http://api.chatservice.example/chat.php", "GET",
				params);

		if (jsonObject == null) {
			Toast.makeText(this,
					getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		} else {
			handleMessagesResponse(jsonObject);
		}
	}

	/**
	 * First records the contact in the comma-separated StrContactsIds preference, skipping empty
	 * pieces and repeats: stored 3,7,3, with contact 9 becomes 3,7,9, and the trailing comma is
	 * dropped by the split on the next read.
	 */
	static void sendMessage(PrivateLetterChat chat) {
		String[] contactIdArray = chat.prefs.getString("StrContactsIds", "").split(",");
		ArrayList contactIds = new ArrayList();
		for (int i = 0; i < contactIdArray.length; i++) {
			if (!contactIdArray[i].equals("")
					&& !contactIds.contains(contactIdArray[i]))
				contactIds.add(contactIdArray[i]);
		}
		if (!contactIds.contains(String.valueOf(chat.contactId)))
			contactIds.add(String.valueOf(chat.contactId));
		if (!contactIds.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < contactIds.size(); i++) {
				builder.append(contactIds.get(i).toString() + ",");
			}
			chat.prefsEditor.putString("StrContactsIds", builder.toString());
			chat.prefsEditor.commit();
		}

		// The text appears at once as a sent message, before the server replies, and the input is
		// cleared; rebuilding the adapter and resizing the list keep the new row at the bottom.
		String messageString = chat.messageInput.getText().toString();
		if (messageString.length() > 0) {
			ChatMessage message = new ChatMessage(chat);
			new DateUtils(chat);
			message.setSendTime(DateUtils.formatTimestamp(Long
					.toString(System.currentTimeMillis())));
			message.setReceived(false);
			message.setMessage(messageString);
			message.setName(chat.userHead);
			chat.messages.add(message);
			chat.chatAdapter = new ChatAdapter(chat, chat.messages);
			chat.messageList.setAdapter(chat.chatAdapter);
			chat.messageList.setSelection(chat.chatAdapter.getCount());
			ChatAdapter.resizeListView(chat.messageList);
			chat.chatAdapter.notifyDataSetChanged();
			chat.messageInput.setText("");
		}

		// A null reply only toasts; a reply with success 0 shows the server's message field as a
		// toast.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("o", "send"));
		params.add(new BasicNameValuePair("uid", String.valueOf(chat.uid)));
		params.add(new BasicNameValuePair("userid", String.valueOf(chat.contactId)));
		params.add(new BasicNameValuePair("msg", messageString));
		JSONObject jsonObject = chat.api.request("http://api.chatservice.example/chat.php", "GET",
				params);
		if (jsonObject == null) {
			Toast.makeText(chat,
					chat.getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			int success = jsonObject.getInt("success");
			String message = jsonObject.getString("message");
			if (success == 0) {
				Toast.makeText(chat, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	static void resetLoadedCount(PrivateLetterChat chat, int count) {
		chat.loadedCount = 0;
	}

	/**
	 * Ends the refresh animation and stores the current time as yyyy-MM-dd HH:mm under the
	 * per-conversation key that onCreate reads.
	 */
	static void finishRefresh(PrivateLetterChat chat) {
		chat.messageList.onRefreshComplete();
		String refreshTime = chat.dateFormat.format(new Date());
		chat.prefsEditor.putString(chat.uid + "MessageLastRefreshTime"
				+ chat.contactId, refreshTime);
		chat.prefsEditor.commit();
		chat.messageList.setLastUpdated(refreshTime);
	}

	/**
	 * Back finishes the chat directly; other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * After the chat closes, the service is sent a ThreadSleepTime of 10000, in contrast to the
	 * 3000 sent from onStart.
	 */
	@Override
	protected void onDestroy() {
		Log.v("PrivateLetterChat", "========onDestroy=======");
		unregisterReceiver(messageReceiver);

		Intent intent = new Intent();
		intent.setAction("com.talnolin.action.runningbackgroundservice");
		intent.putExtra("ThreadSleepTime", 10000);
		sendBroadcast(intent);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.v("PrivateLetterChat", "========onPause=======");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("PrivateLetterChat", "========onRestart=======");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.v("PrivateLetterChat", "========onResume=======");
		super.onResume();
	}

	/**
	 * Each start asks the background service, with CMD_GET, to fetch for this contact with a
	 * ThreadSleepTime of 3000; contactId is already set because onCreate runs first.
	 */
	@Override
	protected void onStart() {
		Log.v("PrivateLetterChat", "========onStart=======");

		Intent intent = new Intent();
		intent.setAction("com.talnolin.action.runningbackgroundservice");
		intent.putExtra("cmd", RunningBackgroundService.CMD_GET);
		intent.putExtra("ContactUserId", contactId);
		intent.putExtra("ThreadSleepTime", 3000);
		sendBroadcast(intent);
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("PrivateLetterChat", "========onStop=======");
		super.onStop();
	}

	/**
	 * Pull-to-refresh callback: with an available network it posts ReloadChatRunnable after 1000
	 * ms; otherwise it must call onRefreshComplete itself or the refresh indicator would stay
	 * shown.
	 */
	@Override
	public final void onAction() {
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			Log.v("net", info.toString());
			handler.postDelayed(new ReloadChatRunnable(this), 1000);
		} else {
			messageList.onRefreshComplete();
			Toast.makeText(this,
					getResources().getString(R.string.please_check_network),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only replies with success 1 whose userid equals contactId are used, so a reply for another
	 * conversation is ignored. A JSON error is logged and stops the loop, keeping messages already
	 * appended.
	 */
	private void handleMessagesResponse(JSONObject jsonObject) {
		try {
			ChatMessage message;
			if (jsonObject != null) {
				int success = jsonObject.getInt("success");

				if (success == 1) {
					int myId = jsonObject.getInt("uid");
					int friendId = jsonObject.getInt("userid"); // 该username为属主的好友
					if(friendId != contactId)
						return;
					JSONArray messageArray = jsonObject.getJSONArray("msgs");

					int len = messageArray.length();
					long lastTime = 0;
					// Walks msgs from last to first, so entries are appended in the reverse of the
					// server's order.
					for (int i = len - 1; i >= 0; i--) {
						message = new ChatMessage(this);							
						int senderId = messageArray.getJSONObject(i).getInt("senduserid");						
						String sendTime = messageArray.getJSONObject(i).getString("sendtime");
						String messageString = messageArray.getJSONObject(i).getString("msg");
						new DateUtils(this);
						// Whole minutes since the epoch; integer division drops the seconds.
						long currentTime = DateUtils.toMillis(sendTime) / 60000;
						
						// The first message, and any message more than 3 minutes after the last
						// flagged one, get true and become the new reference; e.g. minutes 100,
						// 102, 105 give true, false, true, since 105 is measured against 100.
						if (lastTime == 0)// initial
						{
							message.setRead(true);
							lastTime = currentTime;
						} else {
							if ((currentTime - lastTime) <= 3)
								message.setRead(false);// 时间距离在3分钟之内 则不显示时间
							else if ((currentTime - lastTime) > 1) {// 时间差大于60秒
								message.setRead(true);
								lastTime = currentTime;
							}
						}
						message.setMessage(messageString);
						message.setSendTime(DateUtils
								.formatTimestamp(sendTime));

						// The sender decides side and avatar; a sender that is neither the user
						// nor the contact is dropped.
						if (senderId == myId) {
							message.setName(userHead);
							message.setReceived(false);
							messages.add(message);
						} else if (senderId == friendId) {
							message.setName(contactHead);
							message.setReceived(true);
							messages.add(message);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

}
