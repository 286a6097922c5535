/*
 * Tests the timeline screen, PersonalHomepage: paging, rows of the viewer's own blogs and of
 * others', likes, comments, deleting, and picking a head icon or a photo. open chooses whose
 * timeline shows by writing "userid" to preferences and waits until the expected number of blog
 * rows has loaded. rows, row and clickOk are static so BlogDetailsTest, FriendsTest and
 * PrivateLetterTest use them too.
 */
package com.talnolin.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.BlogDetails;
import com.talnolin.activity.EditBlog;
import com.talnolin.activity.EditComment;
import com.talnolin.activity.PersonalHomepage;
import com.talnolin.activity.PicturePicker;
import com.talnolin.activity.UserInfoDetails;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomepageTest extends AppTestCase {
	/**
	 * The list is wrapped in a HeaderViewListAdapter once it has a header or footer, so this
	 * unwraps it to reach the blog rows alone. It returns null until an adapter is set; a plain
	 * adapter would fail the cast, unlike ZhiDaoTest.rows.
	 */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	/**
	 * Visible texts of row i, built fresh from the adapter rather than taken from the laid-out
	 * list.
	 */
	static List<String> row(ListView list, int i) {
		return visibleTexts(rows(list).getView(i, null, list));
	}

	static void clickOk() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * With blogs 0 the wait ends as soon as an empty adapter is in place.
	 */
	private PersonalHomepage open(int userid, int blogs) {
		prefs().edit().putInt("userid", userid).commit();
		PersonalHomepage home = start(PersonalHomepage.class,
				new Intent(context(), PersonalHomepage.class).putExtra("FromLeftMenu", true));
		final ListView list = list(home);
		waitFor(() -> rows(list) != null && rows(list).getCount() == blogs);
		return home;
	}

	private static ListView list(Activity home) {
		return (ListView) home.findViewById(R.id.news_list);
	}

	@Test
	public void ownTimelineLoadsPageAfterPageUntilTheEnd() {
		int uid = loginAs("小明", "pw");
		for (int i = 1; i <= 12; i++)
			server.store.addBlog(uid, "动态" + i);
		PersonalHomepage home = open(uid, 10);
		final ListView list = list(home);
		assertTrue(row(list, 0).contains("动态12"));
		assertTrue(visibleTexts(list).contains("小明"));

		home.onLoadMore();
		// Load-more runs only after the main looper idles for a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> rows(list).getCount() == 12);
		assertTrue(row(list, 11).contains("动态1"));

		home.onLoadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The whole adapter, footer included, is read here: the footer sits at getCount() - 1 and
		// shows the end-of-list text once no page remains.
		final ListAdapter all = list.getAdapter();
		waitFor(() -> visibleTexts(all.getView(all.getCount() - 1, null, list)).contains("没有更多动态了"));
		// The extra load added no blog rows.
		assertEquals(12, rows(list).getCount());
	}

	@Test
	public void anotherUsersTimelineHidesDeleteAndItsHeadOpensTheProfile() {
		loginAs("小明", "pw");
		int other = server.store.addUser("小红", "pw");
		server.store.addBlog(other, "小红的动态");
		PersonalHomepage home = open(other, 1);
		ListView list = list(home);
		// In someone else's timeline each row's delete button is GONE.
		assertEquals(View.GONE, rows(list).getView(0, null, list).findViewById(R.id.imgbtn_delete).getVisibility());
		assertTrue(visibleTexts(list).contains("小红"));

		home.findViewById(R.id.image_view_head).performClick();
		Intent intent = nextStarted(home);
		assertEquals(UserInfoDetails.class.getName(), intent.getComponent().getClassName());
		assertEquals(other, intent.getIntExtra("userid", 0));
		// Another user's head opens their profile, tagged with page "PersonalHomepage".
		assertEquals("PersonalHomepage", intent.getStringExtra("page"));
	}

	@Test
	public void ownHeadPicksANewHeadIconAndTheNavigationPhotoStillGoesToANewBlog() {
		int uid = loginAs("小明", "pw");
		PersonalHomepage home = open(uid, 0);
		// The viewer's own head opens the picture picker in head-icon mode instead of the profile.
		home.findViewById(R.id.image_view_head).performClick();
		Intent pick = nextStarted(home);
		assertEquals(PicturePicker.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getBooleanExtra("isHeadIcon", false));
		// An empty result intent stands for a finished head-icon pick.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent());

		home.findViewById(R.id.imgbtn_add_photo).performClick();
		// The photo button's picker starts only once the main looper has idled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pick = nextStarted(home);
		assertEquals(PicturePicker.class.getName(), pick.getComponent().getClassName());
		// The path is only passed along, never read, so no file needs to exist there.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imageIconUri", "/sdcard/dog.jpg"));
		Intent intent = nextStarted(home);
		assertEquals(EditBlog.class.getName(), intent.getComponent().getClassName());
		// A picked photo goes straight on to a new blog, with the path as "imageUri".
		assertEquals("/sdcard/dog.jpg", intent.getStringExtra("imageUri"));
	}

	@Test
	public void rowLikesAndOpensTheBlog() {
		int uid = loginAs("小明", "pw");
		int blog = server.store.addBlog(uid, "今天遛狗");
		PersonalHomepage home = open(uid, 1);
		ListView list = list(home);
		rows(list).getView(0, null, list).findViewById(R.id.btn_like).performClick();
		// The like reaches the store and the row's counter shows it.
		assertTrue(server.store.blog(blog).likes.contains(uid));
		assertTrue(row(list, 0).contains("赞(1)"));

		rows(list).getView(0, null, list).findViewById(R.id.layout_click_to_detail).performClick();
		Intent intent = nextStarted(home);
		assertEquals(BlogDetails.class.getName(), intent.getComponent().getClassName());
		// Opening a row passes the author as "userid" and the blog id through preferences, the two
		// inputs BlogDetailsTest.open supplies.
		assertEquals(uid, intent.getIntExtra("userid", 0));
		assertEquals(blog, prefs().getInt("blogid", 0));
	}

	@Test
	public void commentWrittenFromARowShowsInTheRow() {
		int uid = loginAs("小明", "pw");
		int blog = server.store.addBlog(uid, "今天遛狗");
		PersonalHomepage home = open(uid, 1);
		ListView list = list(home);
		rows(list).getView(0, null, list).findViewById(R.id.btn_comment).performClick();
		Intent intent = nextStarted(home);
		assertEquals(EditComment.class.getName(), intent.getComponent().getClassName());

		EditComment edit = start(EditComment.class, intent);
		edit.findViewById(R.id.btn_submit).performClick();
		// An empty comment is refused with a toast, as on the detail screen.
		assertEquals("评论内容不能为空", latestToast());
		((EditText) edit.findViewById(R.id.edittext_comment)).setText("好可爱");
		edit.findViewById(R.id.btn_submit).performClick();
		assertEquals("好可爱", server.store.blog(blog).comments.get(0).content);
		assertTrue(edit.isFinishing());

		// Handing the comment screen's result back updates the row's counter and shows the comment
		// in the row without reloading.
		shadowOf(home).receiveResult(intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertTrue(row(list, 0).contains("评论(1)"));
		assertTrue(row(list, 0).contains("好可爱"));
	}

	@Test
	public void ownBlogIsDeletedFromItsRow() {
		int uid = loginAs("小明", "pw");
		int blog = server.store.addBlog(uid, "删掉我");
		server.store.addBlog(uid, "留下我");
		PersonalHomepage home = open(uid, 2);
		final ListView list = list(home);
		// Newest first puts 删掉我, added first, in row 1.
		rows(list).getView(1, null, list).findViewById(R.id.imgbtn_delete).performClick();
		clickOk();
		assertNull(server.store.blog(blog));
		waitFor(() -> rows(list).getCount() == 1);
		assertTrue(row(list, 0).contains("留下我"));
		// Unlike the detail screen, the timeline stays open after a delete.
		assertFalse(home.isFinishing());
	}
}
