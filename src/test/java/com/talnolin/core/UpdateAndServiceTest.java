/*
 * Covers the update offer that UserCenter shows and the chat polling of RunningBackgroundService.
 * For the update, the about entry in the server's seed gives the version to compare. A newer
 * version makes UserCenter show an UpdateDialog whose button queues one DownloadManager request.
 * For the service, messages placed in the server's store must lead to a notification read at id 1,
 * a contacts broadcast and, after a CMD_GET broadcast naming a contact, a broadcast of that chat's
 * messages. Both service tests destroy the service in finally so it is not left running into the
 * next test.
 */
package com.talnolin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.PrivateLetterContact;
import com.talnolin.activity.UserCenter;
import com.talnolin.service.RunningBackgroundService;
import com.talnolin.view.UpdateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The update prompt and the background chat poller. */
public class UpdateAndServiceTest extends AppTestCase {

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		loginAs("demo", "123456");
		// Version 2.0 is seeded as newer; sameVersionIsNotOffered seeds nothing and expects no
		// update dialog.
		server.store.seed.put("about", new JSONObject().put("version", "2.0").put("apk", "talnolin.apk"));
		UserCenter center = start(UserCenter.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UpdateDialog);

		// Exactly one download request must be queued by the update button.
		dialog.findViewById(R.id.btn_update).performClick();
		DownloadManager downloads = (DownloadManager) center.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		// The queued request is read at index 0, falling back to index 1, and its URI must end
		// with the seeded apk name.
		DownloadManager.Request request = shadowOf(downloads).getRequest(0);
		if (request == null)
			request = shadowOf(downloads).getRequest(1);
		assertTrue(shadowOf(request).getUri().toString().endsWith("talnolin.apk"));

		// The download finishes; what arrived is no apk of this app, so it is not installed.
		center.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		waitForToast("安装新版本失败");
	}

	@Test
	public void sameVersionIsNotOffered() {
		loginAs("demo", "123456");
		start(UserCenter.class);
		// With no seed, the latest dialog, if any, must not be an UpdateDialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
	}

	@Test
	public void serviceBroadcastsNewChatMessagesAndContacts() {
		int me = loginAs("demo", "123456");
		final int friend = server.store.addUser("friend", "pw");
		// The message is stored before the service is created, so the first check can already find
		// it.
		server.store.sendMessage(friend, me, "在吗");
		ServiceController<RunningBackgroundService> service = Robolectric.buildService(RunningBackgroundService.class).create();
		try {
			// A posted notification marks the first check as done; the contacts broadcast must
			// then carry haveContactData true.
			waitFor(() -> notification() != null);
			assertTrue(broadcast("com.talnolin.action.privateContactDataChanged").getBooleanExtra("haveContactData", false));
			// Contact ids are stored as id followed by a comma; for a friend id of 2 this is "2,".
			assertEquals(friend + ",", prefs().getString("StrContactsIds", ""));
			assertEquals(PrivateLetterContact.class.getName(),
					shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
			// With default settings the notification uses both sound and vibration.
			assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notification().defaults);

			// The command goes out as a broadcast with the runningbackgroundservice action and
			// names the contact whose chat is wanted; the answer arrives as the
			// privateChatDataChanged broadcast.
			context().sendBroadcast(new Intent("com.talnolin.action.runningbackgroundservice")
					.putExtra("cmd", RunningBackgroundService.CMD_GET).putExtra("ContactUserId", friend).putExtra("ThreadSleepTime", 100));
			waitFor(() -> broadcast("com.talnolin.action.privateChatDataChanged") != null);
			// The chat data is a serialized list of maps; the first entry must carry the friend's
			// id as an Integer under contactid and the text under contact_message.
			List<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) broadcast(
					"com.talnolin.action.privateChatDataChanged").getSerializableExtra("PrivateChatData");
			assertEquals(Integer.valueOf(friend), data.get(0).get("contactid"));
			assertEquals("在吗", data.get(0).get("contact_message"));
		} finally {
			service.destroy();
		}
	}

	@Test
	public void aClosedChatGoesBackToCheckingAndTheSettingsSilenceTheNotification() {
		int me = loginAs("demo", "123456");
		int friend = server.store.addUser("friend", "pw");
		// IsVibrate is switched off before the service starts and IsSound later by broadcast, so
		// with both off the notification's defaults must be 0.
		prefs().edit().putBoolean("IsVibrate", false).commit();
		ServiceController<RunningBackgroundService> service = Robolectric.buildService(RunningBackgroundService.class).create();
		try {
			// each check stores the contact ids: the first one is done
			waitFor(() -> prefs().contains("StrContactsIds"));
			server.store.sendMessage(friend, me, "在吗");
			// The chat is opened with a 60000 ThreadSleepTime; only the later broadcast that
			// carries just ThreadSleepTime 100 ends it.
			context().sendBroadcast(new Intent("com.talnolin.action.runningbackgroundservice")
					.putExtra("cmd", RunningBackgroundService.CMD_GET).putExtra("ContactUserId", friend).putExtra("ThreadSleepTime", 60000));
			waitFor(() -> broadcast("com.talnolin.action.privateChatDataChanged") != null);
			// a settings switch, then what the chat screen sends when it closes
			context().sendBroadcast(new Intent("com.talnolin.action.runningbackgroundservice").putExtra("IsSound", false));
			// idle lets the IsSound broadcast be handled before the second message is stored.
			idle();
			server.store.sendMessage(friend, me, "还在吗");
			context().sendBroadcast(new Intent("com.talnolin.action.runningbackgroundservice").putExtra("ThreadSleepTime", 100));
			waitFor(() -> notification() != null);
			// Index 1 is the second message; after the chat closed it must still be unread,
			// reported by the notification instead.
			assertFalse(server.store.messages.get(1).read);
			assertEquals(0, notification().defaults);
		} finally {
			service.destroy();
		}
	}

	private static Notification notification() {
		// The service tests poll this until it is non-null.
		return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private static Intent broadcast(String action) {
		// Returns the first recorded broadcast with the action, or null; the list is searched from
		// the start, so a repeated action yields its earliest intent.
		for (Intent intent : shadowOf((android.app.Application) context()).getBroadcastIntents())
			if (action.equals(intent.getAction()))
				return intent;
		return null;
	}
}
