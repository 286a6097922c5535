package com.talnolin.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.talnolin.activity.PrivateLetterContact;
import com.talnolin.adapter.JsonRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Started by UserCenter; polls the chat server at the interval the chat screens ask for. CMD_GET
 * fetches the open contact's new messages and sends them as privateChatDataChanged; the other
 * commands count unread messages and, when there are more, send privateContactDataChanged and
 * post notification 1, with sound and vibration as the settings say.
 */
public class RunningBackgroundService extends Service {
	public static final int CMD_GET = 1;
	public static final int CMD_CHECK = 2;
	public static final int CMD_GET_ALL = 3;

	int cmd = CMD_CHECK;
	int contactUserId = -1;
	/**
	 * Milliseconds between polls; 120000 is two minutes, kept until a command carries
	 * ThreadSleepTime.
	 */
	int sleepTime = 120000;
	boolean running;
	boolean soundOn;
	boolean vibrateOn;
	Thread pollThread;
	/**
	 * Unread total from the last successful check; notifications are posted only when a new total
	 * is higher than this.
	 */
	private int lastUnread = 0;
	private SharedPreferences prefs;
	private JsonRequester api;
	private ServiceCommandReceiver commandReceiver = new ServiceCommandReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences("com.talnolin", MODE_PRIVATE);
		api = new JsonRequester(this);
		soundOn = prefs.getBoolean("IsSound", true);
		vibrateOn = prefs.getBoolean("IsVibrate", true);
		// Commands reach the service only through this action, and only between onCreate and
		// onDestroy.
		registerReceiver(commandReceiver, new IntentFilter("com.talnolin.action.runningbackgroundservice"));
		running = true;
		pollThread = new ChatPollThread(this);
		pollThread.start();
	}

	@Override
	public void onDestroy() {
		running = false;
		// Ends the current sleep so the thread sees running as false without waiting a full
		// interval; a poll already under way still finishes.
		pollThread.interrupt();
		unregisterReceiver(commandReceiver);
		super.onDestroy();
	}

	final void setCommand(Intent intent) {
		// Each missing extra keeps its current value; only cmd falls back, as noted below.
		contactUserId = intent.getIntExtra("ContactUserId", contactUserId);
		// a command without cmd (a chat screen closing, a settings switch) goes back to checking
		cmd = intent.getIntExtra("cmd", CMD_CHECK);
		sleepTime = intent.getIntExtra("ThreadSleepTime", sleepTime);
		soundOn = intent.getBooleanExtra("IsSound", soundOn);
		vibrateOn = intent.getBooleanExtra("IsVibrate", vibrateOn);
		// Wakes the thread so the new command is polled at once instead of after the old interval.
		pollThread.interrupt();
	}

	final void poll() {
		// Without a stored uid nothing is polled this round.
		int uid = prefs.getInt("uid", -1);
		if (uid == -1) {
			return;
		}
		try {
			if (cmd == CMD_GET) {
				getMessages(uid);
			} else {
				checkContacts(uid);
			}
		} catch (Exception e) {
			// A failed request or bad JSON skips only this round; the next poll tries again.
			e.printStackTrace();
		}
	}

	// the open contact's unread messages, oldest first; the server marks them read
	private void getMessages(int uid) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "getNew"));
		params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		params.add(new BasicNameValuePair("userid", String.valueOf(contactUserId)));
		JSONObject json = api.request("http://api.chatservice.example/chat.php", "GET", params);
		if (json == null || json.getInt("success") != 1) {
			return;
		}
		JSONArray msgs = json.getJSONArray("msgs");
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < msgs.length(); i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("contactid", Integer.valueOf(msgs.getJSONObject(i).getInt("senduserid")));
			item.put("contact_sendtime", msgs.getJSONObject(i).getString("sendtime"));
			item.put("contact_message", msgs.getJSONObject(i).getString("msg"));
			data.add(item);
		}
		if (data.size() > 0) {
			Intent intent = new Intent("com.talnolin.action.privateChatDataChanged");
			intent.putExtra("PrivateChatData", data);
			sendBroadcast(intent);
		}
	}

	// all unread messages; the contact list reloads when their number grows
	private void checkContacts(int uid) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "check"));
		params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		JSONObject json = api.request("http://api.chatservice.example/chat.php", "GET", params);
		if (json == null || json.getInt("success") != 1) {
			return;
		}
		int unread = json.getInt("msgnum");
		// senders join the contact list, which shows only the ids in StrContactsIds ("7,12,")
		String ids = prefs.getString("StrContactsIds", "");
		JSONArray msgs = json.getJSONArray("msgs");
		for (int i = 0; i < msgs.length(); i++) {
			String id = msgs.getJSONObject(i).getInt("senduserid") + ",";
			// The leading comma makes only whole ids match: with ids "17," and id "7,", ",17,"
			// does not contain ",7,", so 7 is added.
			if (!("," + ids).contains("," + id))
				ids += id;
		}
		prefs.edit().putString("StrContactsIds", ids).commit();
		// A lower or equal total, e.g. after messages are read, posts nothing but still becomes
		// the new baseline.
		if (unread > lastUnread) {
			Intent intent = new Intent("com.talnolin.action.privateContactDataChanged");
			intent.putExtra("haveContactData", true);
			sendBroadcast(intent);
			notifyUnread(unread);
		}
		lastUnread = unread;
	}

	// notification 1, which the chat screens cancel, opens the contact list
	private void notifyUnread(int unread) {
		// NEW_TASK is needed to start an activity from a service context.
		Intent open = new Intent(this, PrivateLetterContact.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification.Builder builder = new Notification.Builder(this).setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setContentText("您有" + unread + "条未读私信").setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, open, 0))
				.setDefaults((soundOn ? Notification.DEFAULT_SOUND : 0) | (vibrateOn ? Notification.DEFAULT_VIBRATE : 0));
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, builder.getNotification());
	}
}
