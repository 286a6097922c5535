/*
 * Tests finding other users and acting on their profile screen, UserInfoDetails: exact search, the
 * browse results list, the add-friends menu, friend requests, letters, homepage, album and
 * deleting a friend. Each test seeds users and friendships in server.store, starts the screen
 * under test, clicks, and checks the intent it fires, the toast it shows, or what changed in the
 * store and preferences. Started screens are not run by Robolectric, so a test starts the next
 * screen itself from the intent when it needs to go on.
 */
package com.talnolin.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.FriendSearchResult;
import com.talnolin.activity.FriendsAccurateSearch;
import com.talnolin.activity.FriendsAdd;
import com.talnolin.activity.PersonalHomepage;
import com.talnolin.activity.PrivateLetterChat;
import com.talnolin.activity.UserAlbum;
import com.talnolin.activity.UserInfoDetails;

import java.time.Duration;

import org.junit.Test;

public class FriendsTest extends AppTestCase {
	/**
	 * Opens a profile; the "page" extra names the screen that opened it, and the delete test
	 * passes "PrivateLetterContact".
	 */
	private UserInfoDetails profile(int userid, String page) {
		return start(UserInfoDetails.class,
				new Intent(context(), UserInfoDetails.class).putExtra("userid", userid).putExtra("page", page));
	}

	/**
	 * Reads a button label; the cast fails for any view that is not a Button.
	 */
	private static String text(UserInfoDetails info, int id) {
		return ((Button) info.findViewById(id)).getText().toString();
	}

	@Test
	public void exactSearchFindsAUserWhoIsSentAFriendRequest() {
		int me = loginAs("小明", "pw");
		int other = server.store.addUser("小红", "pw");
		FriendsAccurateSearch search = start(FriendsAccurateSearch.class);
		search.findViewById(R.id.button_search).performClick();
		// An empty search box is refused with a toast before anything is sent.
		assertEquals("输入不能为空", latestToast());
		((EditText) search.findViewById(R.id.edit_text_search_condition)).setText("小红");
		search.findViewById(R.id.button_search).performClick();
		Intent intent = nextStarted(search);
		assertEquals(UserInfoDetails.class.getName(), intent.getComponent().getClassName());
		// An exact nickname match opens that user's profile with their id as the "userid" extra.
		assertEquals(other, intent.getIntExtra("userid", 0));

		UserInfoDetails info = start(UserInfoDetails.class, intent);
		assertTrue(visibleTexts(info.getWindow().getDecorView()).contains("小红"));
		// A non-friend's profile offers "加为好友" on the same button that opens a friend's homepage.
		assertEquals("加为好友", text(info, R.id.btn_friend_homepage));
		info.findViewById(R.id.btn_friend_homepage).performClick();
		assertEquals("好友请求已发送", latestToast());
		// The request is stored as one accept entry from the viewer to the other user.
		assertEquals(me, server.store.accepts.get(0).from);
		assertEquals(other, server.store.accepts.get(0).to);

		((EditText) search.findViewById(R.id.edit_text_search_condition)).setText("没有这个人");
		search.findViewById(R.id.button_search).performClick();
		assertEquals("没有找到该用户", latestToast());
		// With the server stopped the same search ends in the network toast.
		server.stop();
		search.findViewById(R.id.button_search).performClick();
		assertEquals("请检查网络！", latestToast());
	}

	@Test
	public void friendsProfileOpensTheirHomepageLettersAndAlbumAndDeletesThem() {
		int me = loginAs("小明", "pw");
		int friend = server.store.addUser("小红", "pw");
		server.store.makeFriends(me, friend);
		UserInfoDetails info = profile(friend, "mostpopular");
		assertEquals("好友主页", text(info, R.id.btn_friend_homepage));
		// Sending a letter opens the chat with the friend's id and nickname as extras.
		info.findViewById(R.id.btn_send_message).performClick();
		Intent intent = nextStarted(info);
		assertEquals(PrivateLetterChat.class.getName(), intent.getComponent().getClassName());
		assertEquals(friend, intent.getIntExtra("contactid", 0));
		assertEquals("小红", intent.getStringExtra("contactname"));

		info = profile(friend, "mostpopular");
		info.findViewById(R.id.btn_friend_homepage).performClick();
		// The friend's homepage is chosen through "userid" in preferences, as in
		// BlogDetailsTest.authorsHeadOpensTheirTimeline.
		assertEquals(PersonalHomepage.class.getName(), nextStarted(info).getComponent().getClassName());
		assertEquals(friend, prefs().getInt("userid", 0));

		info = profile(friend, "mostpopular");
		info.findViewById(R.id.btn_friend_album).performClick();
		assertEquals(UserAlbum.class.getName(), nextStarted(info).getComponent().getClassName());

		info = profile(friend, "PrivateLetterContact");
		// Confirming the delete dialog removes the friendship from the store, writes "delete"
		// under "deleteFriend" and closes the profile.
		info.findViewById(R.id.btn_delete_friend).performClick();
		HomepageTest.clickOk();
		assertFalse(server.store.areFriends(me, friend));
		assertEquals("delete", prefs().getString("deleteFriend", ""));
		assertTrue(info.isFinishing());
	}

	@Test
	public void searchResultShowsUsersOpensOneAndRefreshes() {
		loginAs("小明", "pw");
		int other = server.store.addUser("小红", "pw");
		FriendSearchResult result = start(FriendSearchResult.class,
				new Intent(context(), FriendSearchResult.class).putExtra("page", "mayinterest"));
		final GridView grid = (GridView) result.findViewById(R.id.gridview_friend_search_list);
		// The list holds one user, 小红, though the logged-in 小明 also exists.
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(visibleTexts(grid.getAdapter().getView(0, null, grid)).contains("小红"));

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent intent = nextStarted(result);
		assertEquals(UserInfoDetails.class.getName(), intent.getComponent().getClassName());
		// The "page" extra is passed on unchanged to the profile.
		assertEquals("mayinterest", intent.getStringExtra("page"));
		assertEquals(other, intent.getIntExtra("userid", 0));

		server.store.addUser("小刚", "pw");
		// onPullUp is called directly instead of through a drag; the refresh is only seen to
		// complete after the main looper idles for a second, and it then shows the newly added
		// user too.
		result.onPullUp();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void addFriendsMenuOpensTheSearches() {
		loginAs("小明", "pw");
		FriendsAdd add = start(FriendsAdd.class);
		((ViewGroup) add.findViewById(R.id.tableView_search_accurately)).getChildAt(0).performClick();
		assertEquals(FriendsAccurateSearch.class.getName(), nextStarted(add).getComponent().getClassName());
		((ViewGroup) add.findViewById(R.id.tableView_search_with_condition)).getChildAt(6).performClick();
		Intent intent = nextStarted(add);
		assertEquals(FriendSearchResult.class.getName(), intent.getComponent().getClassName());
		assertEquals("mostpopular", intent.getStringExtra("page"));
	}
}
