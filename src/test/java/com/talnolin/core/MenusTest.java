/*
 * Checks two UserCenter features against users, friendships and requests seeded in the test
 * server's store. In the right menu, it answers a pending friend request and opens a friend and
 * searches. The navigation button's four sub-buttons each lead to EditBlog with their own
 * NavigationButtonItem. Store state is seeded before UserCenter starts, and each action is checked
 * both in the adapters and in the store. After clicks that trigger delayed steps, the main looper
 * is advanced 300 ms before visibility or started intents are checked.
 */
package com.talnolin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.EditBlog;
import com.talnolin.activity.FriendSearchResult;
import com.talnolin.activity.PersonalHomepage;
import com.talnolin.activity.PicturePicker;
import com.talnolin.activity.UserCenter;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The right menu and the navigation button, as UserCenter shows them. */
public class MenusTest extends AppTestCase {

	@Test
	public void rightMenuAcceptsRequestsAndOpensFriends() {
		// loginAs returns the user id, which is needed to seed a friendship and a request aimed at
		// this user.
		int me = loginAs("demo", "123456");
		int old = server.store.addUser("oldfriend", "pw");
		server.store.makeFriends(me, old);
		int asking = server.store.addUser("asking", "pw");
		server.store.requestFriend(asking, me);

		UserCenter center = start(UserCenter.class);
		final ListView requests = (ListView) center.findViewById(R.id.listview_friend_request);
		final GridView friends = (GridView) center.findViewById(R.id.gridview_friends_show);
		// Both lists fill asynchronously, so the test waits for exactly one request and one
		// existing friend.
		waitFor(() -> requests.getAdapter().getCount() == 1 && friends.getAdapter().getCount() == 1);
		View request = requests.getAdapter().getView(0, null, requests);
		assertTrue(visibleTexts(request).contains("asking"));
		// Accepting must make the pair friends in the store and move the entry: friends go from 1
		// to 2 and requests from 1 to 0.
		request.findViewById(R.id.imgbtn_yes).performClick();
		assertTrue(server.store.areFriends(me, asking));
		assertEquals(2, friends.getAdapter().getCount());
		assertEquals(0, requests.getAdapter().getCount());

		// Position 0 is expected to hold the earlier friend.
		View friend = friends.getAdapter().getView(0, null, friends);
		assertTrue(visibleTexts(friend).contains("oldfriend"));
		friend.performClick();
		assertEquals(PersonalHomepage.class.getName(), nextStarted(center).getComponent().getClassName());
		// The opened friend's id is handed over through the userid preference, not checked on the
		// intent.
		assertEquals(old, prefs().getInt("userid", -1));

		center.findViewById(R.id.btn_get_friend_same_pet).performClick();
		Intent search = nextStarted(center);
		assertEquals(FriendSearchResult.class.getName(), search.getComponent().getClassName());
		// The same-pet button is expected to open the search with page set to keepsamepet.
		assertEquals("keepsamepet", search.getStringExtra("page"));
		center.findViewById(R.id.imgview_my_head_img).performClick();
		// Tapping one's own head image starts a screen with isHeadIcon true.
		assertTrue(nextStarted(center).getBooleanExtra("isHeadIcon", false));
	}

	@Test
	public void navigationButtonOpensTheBlogEditor() {
		loginAs("demo", "123456");
		UserCenter center = start(UserCenter.class);
		View level2 = center.findViewById(R.id.level2);
		center.findViewById(R.id.home).performClick();
		// home opens the second level of the navigation button.
		assertEquals(View.VISIBLE, level2.getVisibility());

		center.findViewById(R.id.imgbtn_add_photo).performClick();
		// After 300 ms of looper time level2 must be GONE again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.GONE, level2.getVisibility());
		// Add-photo goes through PicturePicker for result with request code 1111. The picked path
		// returns in imageIconUri and is passed on to EditBlog as imageUri, with item 0.
		ShadowActivity.IntentForResult picker = shadowOf(center).getNextStartedActivityForResult();
		assertEquals(PicturePicker.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(1111, picker.requestCode);
		shadowOf(center).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("imageIconUri", "/sdcard/cat.jpg"));
		Intent edit = nextStarted(center);
		assertEquals(EditBlog.class.getName(), edit.getComponent().getClassName());
		assertEquals("/sdcard/cat.jpg", edit.getStringExtra("imageUri"));
		assertEquals(0, edit.getIntExtra("NavigationButtonItem", -1));

		// Each of the other three buttons needs home pressed again to show it, and must pass 111,
		// 222 and 333 in that order.
		int[] buttons = { R.id.imgbtn_add_share, R.id.imgbtn_add_privacy, R.id.imgbtn_add_location };
		int[] items = { 111, 222, 333 };
		for (int i = 0; i < 3; i++) {
			center.findViewById(R.id.home).performClick();
			assertEquals(View.VISIBLE, center.findViewById(buttons[i]).getVisibility());
			center.findViewById(buttons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertEquals(items[i], nextStarted(center).getIntExtra("NavigationButtonItem", -1));
		}
	}
}
