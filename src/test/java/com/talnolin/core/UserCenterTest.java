/*
 * Tests the UserCenter feed of the user's and friends' blogs against the test server: row actions,
 * title bar, back key, paging, the cache file and error toasts. Before each test, blogs seeds two
 * users who are friends with one blog each, the friend's added first, stores the nickname and
 * closes both static menu flags. feed, load and row are helpers that WithmeTest also uses. feed
 * unwraps the BlogListAdapter from the list's header wrapper, load advances the main looper and
 * waits for a row count, and row builds one row view so its buttons can be clicked.
 */
package com.talnolin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.BlogDetails;
import com.talnolin.activity.EditBlog;
import com.talnolin.activity.EditComment;
import com.talnolin.activity.PersonalHomepage;
import com.talnolin.activity.PinchableImage;
import com.talnolin.activity.UserCenter;
import com.talnolin.activity.Withme;
import com.talnolin.adapter.BlogListAdapter;
import com.talnolin.ui.MenuHorizontalScrollView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

public class UserCenterTest extends AppTestCase {
	/**
	 * Ids returned by the store, set anew for each test by blogs.
	 */
	int me, friend, myBlog, friendBlog;

	@Before
	public void blogs() {
		me = loginAs("demo", "123456");
		prefs().edit().putString("nickname", "demo").commit();
		friend = server.store.addUser("friend", "pw");
		server.store.makeFriends(me, friend);
		// The friend's blog is added first, yet the feed shows mine at row 0: newest first.
		friendBlog = server.store.addBlog(friend, "hello from friend");
		myBlog = server.store.addBlog(me, "my post");
		MenuHorizontalScrollView.leftMenuOpen = false;
		MenuHorizontalScrollView.rightMenuOpen = false;
	}

	static BlogListAdapter feed(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.news_list);
		// The ListView's adapter is a HeaderViewListAdapter, so the BlogListAdapter is reached
		// through getWrappedAdapter.
		return (BlogListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	// The feed loads one second after it is asked for.
	static void load(final Activity activity, final int rows) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The wait is for the exact count, so a feed holding more rows than asked would never
		// match.
		waitFor(() -> feed(activity).getCount() == rows);
	}

	static View row(Activity activity, int position) {
		// Each call builds a fresh view, so after a click the tests call row again to see the
		// change.
		return feed(activity).getView(position, null, (ListView) activity.findViewById(R.id.news_list));
	}

	@Test
	public void feedShowsOwnAndFriendsBlogsAndLikes() {
		UserCenter center = start(UserCenter.class);
		load(center, 2);
		assertTrue(visibleTexts(row(center, 0)).contains("my post"));
		assertTrue(visibleTexts(row(center, 1)).contains("hello from friend"));

		// Liking toggles: the first click adds me to the blog's likes and the row shows a count of
		// 1, and a second click removes me.
		row(center, 1).findViewById(R.id.btn_like).performClick();
		assertTrue(server.store.blog(friendBlog).likes.contains(me));
		assertTrue(visibleTexts(row(center, 1)).contains("赞(1)"));
		row(center, 1).findViewById(R.id.btn_like).performClick();
		assertFalse(server.store.blog(friendBlog).likes.contains(me));
	}

	@Test
	public void ownBlogIsDeletedAfterConfirming() {
		UserCenter center = start(UserCenter.class);
		load(center, 2);
		// Delete is hidden on the friend's row 1 and offered on my row 0; confirming removes the
		// blog from the store and the feed drops from 2 rows to 1.
		assertEquals(View.GONE, row(center, 1).findViewById(R.id.imgbtn_delete).getVisibility());
		row(center, 0).findViewById(R.id.imgbtn_delete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(server.store.blog(myBlog));
		assertEquals(1, feed(center).getCount());
	}

	@Test
	public void rowOpensDetailsCommentImageAndAuthor() {
		UserCenter center = start(UserCenter.class);
		load(center, 2);
		// Details gets the author as the userid extra, but the blog id goes through the blogid
		// preference.
		row(center, 1).findViewById(R.id.layout_click_to_detail).performClick();
		Intent details = nextStarted(center);
		assertEquals(BlogDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(friend, details.getIntExtra("userid", -1));
		assertEquals(friendBlog, prefs().getInt("blogid", -1));

		row(center, 1).findViewById(R.id.image).performClick();
		assertEquals(PinchableImage.class.getName(), nextStarted(center).getComponent().getClassName());
		// The author's id reaches PersonalHomepage through the userid preference.
		row(center, 1).findViewById(R.id.layout_user).performClick();
		assertEquals(PersonalHomepage.class.getName(), nextStarted(center).getComponent().getClassName());
		assertEquals(friend, prefs().getInt("userid", -1));

		// EditComment is started for result; the returned text and a commentNum of 1 must show in
		// the row without a reload.
		row(center, 1).findViewById(R.id.btn_comment).performClick();
		ShadowActivity.IntentForResult comment = shadowOf(center).getNextStartedActivityForResult();
		assertEquals(EditComment.class.getName(), comment.intent.getComponent().getClassName());
		Intent result = new Intent().putExtra("commentContent", "nice").putExtra("datetime", "1700000000").putExtra("commentNum", 1);
		shadowOf(center).receiveResult(comment.intent, Activity.RESULT_OK, result);
		assertTrue(visibleTexts(row(center, 1)).contains("nice"));
		assertTrue(visibleTexts(row(center, 1)).contains("评论(1)"));
	}

	@Test
	public void titleBarOpensMenusAndRelatedToMe() {
		UserCenter center = start(UserCenter.class);
		// Each title button toggles its own static menu flag; the group button is pressed twice so
		// the right menu is closed before jubao is tried.
		center.findViewById(R.id.imgbtn_menu).performClick();
		assertTrue(MenuHorizontalScrollView.leftMenuOpen);
		center.findViewById(R.id.imgbtn_menu).performClick();
		assertFalse(MenuHorizontalScrollView.leftMenuOpen);
		center.findViewById(R.id.imgbtn_group).performClick();
		assertTrue(MenuHorizontalScrollView.rightMenuOpen);
		center.findViewById(R.id.imgbtn_group).performClick();

		center.findViewById(R.id.jubao).performClick();
		assertEquals(Withme.class.getName(), nextStarted(center).getComponent().getClassName());
	}

	@Test
	public void backTwiceAsksToExit() {
		UserCenter center = start(UserCenter.class);
		// The first back only shows the toast; the second shows a dialog.
		center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", latestToast());
		center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void refreshReplacesTheFeedAndLoadMoreStopsAtTheEnd() {
		UserCenter center = start(UserCenter.class);
		load(center, 2);
		// onPullUp refreshes: a blog added after the first load appears at row 0 and the count
		// goes from 2 to 3.
		server.store.addBlog(friend, "newer");
		center.onPullUp();
		load(center, 3);
		assertTrue(visibleTexts(row(center, 0)).contains("newer"));

		center.onPullDown();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> UserCenter.loading);
		// At the end no more requests go out: with the server gone, no network message shows.
		server.stop();
		center.onPullDown();
		// Two seconds of looper time cover the one-second load delay; the count must stay at 3 and
		// no network toast may appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotEquals("请检查网络！", latestToast());
		assertEquals(3, feed(center).getCount());
	}

	@Test
	public void aPostedBlogIsInTheFeedOnReturn() {
		// Built with a controller so the same instance can be paused, stopped and later restarted
		// around the post.
		ActivityController<UserCenter> controller = Robolectric.buildActivity(UserCenter.class).setup();
		UserCenter center = controller.get();
		load(center, 2);
		controller.pause().stop();
		// The blog is posted through EditBlog while UserCenter is stopped.
		EditBlog edit = start(EditBlog.class);
		((EditText) edit.findViewById(R.id.edittext_edit_blog)).setText("刚发的");
		edit.findViewById(R.id.btn_blog_save).performClick();
		waitForToast("发布成功");
		// Restarting UserCenter must reload the feed, now with the new blog first among 3 rows.
		controller.restart().start().resume();
		load(center, 3);
		assertTrue(visibleTexts(row(center, 0)).contains("刚发的"));
	}

	@Test
	public void feedIsReadFromItsCacheFile() {
		UserCenter first = start(UserCenter.class);
		load(first, 2);
		// With the server stopped, the second UserCenter must show 2 rows right after start, with
		// no load call, from the cache file.
		server.stop();
		UserCenter second = start(UserCenter.class);
		assertEquals(2, feed(second).getCount());
	}

	@Test
	public void serverRefusalShowsItsMessage() {
		// The stored uid is replaced with 9999, and the feed request is expected to be refused
		// with the server's login message as a toast.
		prefs().edit().putInt("uid", 9999).commit();
		start(UserCenter.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForToast("请先登录");
	}

	@Test
	public void friendRequestAnsweredWithoutNetworkStaysListed() {
		int asking = server.store.addUser("asking", "pw");
		server.store.requestFriend(asking, me);
		UserCenter center = start(UserCenter.class);
		final ListView requests = (ListView) center.findViewById(R.id.listview_friend_request);
		// The adapter is null until the requests arrive, so the wait checks for null before
		// counting.
		waitFor(() -> requests.getAdapter() != null && requests.getAdapter().getCount() == 1);
		server.stop();
		// Accepting and rejecting with the server down must each show the network toast and leave
		// the request listed.
		for (int button : new int[] { R.id.imgbtn_yes, R.id.imgbtn_no }) {
			requests.getAdapter().getView(0, null, requests).findViewById(button).performClick();
			assertEquals("请检查网络！", latestToast());
			assertEquals(1, requests.getAdapter().getCount());
		}
	}

	@Test
	public void noServerShowsTheNetworkMessage() {
		// Stopped before start, so the first feed load after the one-second delay fails with the
		// network toast.
		server.stop();
		start(UserCenter.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForToast("请检查网络！");
	}
}
