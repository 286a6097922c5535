/*
 * Tests the private letter screens: the chat, PrivateLetterChat, the contact list,
 * PrivateLetterContact, and letters arriving through RunningBackgroundService. Messages are seeded
 * with server.store.sendMessage and read back from the chat list through HomepageTest.rows, so the
 * message list is expected to be header-wrapped. Contacts are known through a comma-terminated id
 * list kept in preferences under "StrContactsIds", which sending writes and the contact test
 * seeds. Receivers registered by the screens are checked to be gone once the screens are
 * destroyed.
 */
package com.talnolin.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.PrivateLetterChat;
import com.talnolin.activity.PrivateLetterContact;
import com.talnolin.service.RunningBackgroundService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PrivateLetterTest extends AppTestCase {
	/**
	 * Opens the chat with 小红 as the contact; the head extra is the text "null".
	 */
	private PrivateLetterChat chat(int contact) {
		return start(PrivateLetterChat.class, new Intent(context(), PrivateLetterChat.class)
				.putExtra("contactname", "小红").putExtra("contactid", contact).putExtra("contacthead", "null"));
	}

	private static ListAdapter lines(PrivateLetterChat chat) {
		return HomepageTest.rows((ListView) chat.findViewById(R.id.message_list));
	}

	/**
	 * Joins the visible texts of one message row with "|"; the row is built with no parent view.
	 */
	private static String line(PrivateLetterChat chat, int i) {
		return String.join("|", visibleTexts(lines(chat).getView(i, null, null)));
	}

	private static void send(PrivateLetterChat chat, String text) {
		((EditText) chat.findViewById(R.id.edit_text_message)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void chatShowsTheConversationAndSendsLetters() {
		int me = loginAs("小明", "pw");
		int other = server.store.addUser("小红", "pw");
		server.store.sendMessage(other, me, "你好");
		PrivateLetterChat chat = chat(other);
		assertEquals(1, lines(chat).getCount());
		assertTrue(line(chat, 0).endsWith("你好"));

		// An empty letter is not sent: the store still holds only the seeded message.
		send(chat, "");
		assertEquals(1, server.store.messages.size());
		send(chat, "在吗");
		assertEquals("在吗", server.store.messages.get(1).text);
		assertEquals(me, server.store.messages.get(1).from);
		assertEquals(2, lines(chat).getCount());
		assertTrue(line(chat, 1).endsWith("在吗"));
		// After the first letter the contact's id is kept in preferences with a trailing comma.
		assertEquals(other + ",", prefs().getString("StrContactsIds", ""));

		chat.findViewById(R.id.btn_empty).performClick();
		// Confirming the clear button's dialog empties the conversation on screen.
		HomepageTest.clickOk();
		assertEquals(0, lines(chat).getCount());
	}

	@Test
	public void aLetterSentWithoutNetworkSaysSoAndClosedScreensLeaveNoReceivers() {
		loginAs("小明", "pw");
		int other = server.store.addUser("小红", "pw");
		// Controllers are used so each screen can be driven through pause, stop and destroy later.
		ActivityController<PrivateLetterChat> chat = Robolectric.buildActivity(PrivateLetterChat.class,
				new Intent(context(), PrivateLetterChat.class).putExtra("contactname", "小红")
						.putExtra("contactid", other).putExtra("contacthead", "null")).setup();
		ActivityController<PrivateLetterContact> contacts = Robolectric.buildActivity(PrivateLetterContact.class,
				new Intent(context(), PrivateLetterContact.class)).setup();
		// Lets work queued during setup run before the server goes down.
		idle();
		server.stop();
		send(chat.get(), "在吗");
		assertEquals("请检查网络！", latestToast());

		// Destroying each screen must unregister its receiver.
		chat.pause().stop().destroy();
		assertFalse(registered("ChatDataReceiver"));
		contacts.pause().stop().destroy();
		assertFalse(registered("ContactDataReceiver"));
	}

	private static boolean registered(String receiver) {
		// Matches registered receivers on the application by simple class name, so any class with
		// that name counts.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.getBroadcastReceiver().getClass().getSimpleName().equals(receiver));
	}

	@Test
	public void newLettersArriveThroughTheBackgroundService() {
		int me = loginAs("小明", "pw");
		int other = server.store.addUser("小红", "pw");
		// The service is created before the chat opens; the letter sent afterwards reaches the
		// open chat without any action on it.
		Robolectric.buildService(RunningBackgroundService.class).create();
		final PrivateLetterChat chat = chat(other);
		server.store.sendMessage(other, me, "还在吗");
		waitFor(() -> lines(chat).getCount() == 1);
		assertTrue(line(chat, 0).endsWith("还在吗"));
	}

	@Test
	public void contactListShowsUnreadLettersAndOpensTheConversation() {
		int me = loginAs("小明", "pw");
		int other = server.store.addUser("小红", "pw");
		server.store.sendMessage(me, other, "你好");
		// Two of the three messages go to the viewer, and the last of them is 在干嘛.
		server.store.sendMessage(other, me, "你好呀");
		server.store.sendMessage(other, me, "在干嘛");
		// Seeds the contact id list in the form the chat writes it: the id followed by a comma.
		prefs().edit().putString("StrContactsIds", other + ",").commit();
		PrivateLetterContact contacts = start(PrivateLetterContact.class,
				new Intent(context(), PrivateLetterContact.class).putExtra("FromLeftMenu", true));
		final ListView list = (ListView) contacts.findViewById(R.id.listview_contact);
		waitFor(() -> list.getAdapter() != null);
		View recent = list.getAdapter().getView(0, null, list);
		// The regex drops any "|"-bounded field containing a colon, e.g. "a|b:c|d" becomes "a|d",
		// so only the section title, name, last message and unread count 2 remain.
		assertEquals("最近三天|小红|在干嘛|2", String.join("|", visibleTexts(recent)).replaceAll("\\|[^|]*:[^|]*\\|", "|"));

		server.store.sendMessage(other, me, "人呢");
		// The broadcast announcing changed contact data makes the list reload, and the unread
		// count rises to 3 after the new letter.
		context().sendBroadcast(new Intent("com.talnolin.action.privateContactDataChanged").putExtra("haveContactData", true));
		waitFor(() -> visibleTexts(list.getAdapter().getView(0, null, list)).contains("3"));

		((ViewGroup) recent.findViewById(R.id.list_section_contacts)).getChildAt(0).findViewById(R.id.layout_contact)
				.performClick();
		Intent intent = nextStarted(contacts);
		assertEquals(PrivateLetterChat.class.getName(), intent.getComponent().getClassName());
		assertEquals(other, intent.getIntExtra("contactid", 0));
		assertEquals("小红", intent.getStringExtra("contactname"));
	}
}
