/*
 * Drives the blog detail screen in Robolectric against the server whose store each test seeds,
 * then checks what the screen shows, what reaches the store, and what it leaves in preferences and
 * the application cache. Each test logs in, adds users, blogs and comments through server.store,
 * opens the screen with open, clicks views, and asserts on store contents, toasts and started
 * intents. The mention picker and the report screen are started by hand from the intent the detail
 * screen fires, and the picker's result is handed back with receiveResult. A mention reads "@nick
 * " in the text box but reaches the store as "@{uid:…,nick:…} ".
 */
package com.talnolin.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.view.inputmethod.InputMethodManager;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.TalnoLin;
import com.talnolin.activity.AndFriends;
import com.talnolin.activity.BlogDetails;
import com.talnolin.activity.JuBao;
import com.talnolin.activity.PersonalHomepage;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BlogDetailsTest extends AppTestCase {
	/**
	 * Opens the detail screen on one blog. The blog id goes into preferences under "blogid" while
	 * the author travels as the "userid" extra, which matches what a timeline row leaves behind in
	 * HomepageTest.rowLikesAndOpensTheBlog.
	 */
	private BlogDetails open(int blog, int author, final String text) {
		// commit rather than apply, so the value is written synchronously before the activity is
		// created.
		prefs().edit().putInt("blogid", blog).commit();
		final BlogDetails details = start(BlogDetails.class,
				new Intent(context(), BlogDetails.class).putExtra("userid", author));
		// Returns only once the blog's text is among the window's visible texts, so later
		// assertions see a loaded blog and not an empty screen.
		waitFor(() -> visibleTexts(details.getWindow().getDecorView()).contains(text));
		return details;
	}

	/**
	 * Reads a button's label; the cast fails if the id belongs to a view that is not a Button.
	 */
	private static String text(BlogDetails details, int id) {
		return ((Button) details.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheBlogAndTakesACommentMentioningACommenterAndALike() {
		int me = loginAs("小明", "pw");
		int other = server.store.addUser("小红", "pw");
		int blog = server.store.addBlog(other, "小红的猫");
		server.store.addComment(other, blog, "真可爱");
		BlogDetails details = open(blog, other, "小红的猫");
		// The viewer is not the author, so the button that deletes an own blog reads "举报" instead
		// of the "删除" seen in ownBlogAndOwnCommentAreDeleted.
		assertEquals("举报", text(details, R.id.btn_blog_del));
		assertTrue(visibleTexts(details.findViewById(R.id.list_comment)).contains("真可爱"));

		EditText input = (EditText) details.findViewById(R.id.edit_comment);
		input.setText("我也想养");
		// The select button fires the mention picker; its intent is taken and the picker is
		// started from it, as Robolectric does not run the started activity itself.
		details.findViewById(R.id.select).performClick();
		Intent pick = nextStarted(details);
		AndFriends picker = start(AndFriends.class, pick);
		// The seeded comment makes 小红 the only entry in the grid of people who took part in the
		// blog, which is the single-item case EditBlogTest.pick needs.
		EditBlogTest.pick(picker, R.id.yichanyu_friends);
		picker.findViewById(R.id.btn_blog_save).performClick();
		// Delivers the picker's result intent to the detail screen as if it had returned
		// RESULT_OK.
		shadowOf(details).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("我也想养@小红 ", input.getText().toString());
		shadowOf(details).setCurrentFocus(input);
		details.findViewById(R.id.btn_comment_submit).performClick();
		// Index 1 because the seeded "真可爱" is comment 0; the store keeps the mention in its uid
		// and nick form while the screen shows it back as plain "@小红 ".
		assertEquals("我也想养@{uid:" + other + ",nick:小红} ", server.store.blog(blog).comments.get(1).content);
		// Runs main-looper work due within 100 ms so the refreshed comment list is in place before
		// it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(visibleTexts(details.findViewById(R.id.list_comment)).contains("我也想养@小红 "));
		// The counter rises from the one seeded comment to two.
		assertEquals("评论(2)", text(details, R.id.btn_comment));

		details.findViewById(R.id.btn_like).performClick();
		assertTrue(server.store.blog(blog).likes.contains(me));
		assertEquals("赞(1)", text(details, R.id.btn_like));

		// the timeline row gets the blog back with its author, not the viewer
		details.findViewById(R.id.btn_back).performClick();
		// Going back leaves the blog's data in the application cache for the timeline row: uid is
		// the author's id, other, rather than the logged-in user's, and commentnum matches the 2
		// shown on screen.
		assertEquals(other, ((TalnoLin) context()).getCache().get("uid"));
		assertEquals(2, ((TalnoLin) context()).getCache().get("commentnum"));
	}

	@Test
	public void authorsHeadOpensTheirTimeline() {
		loginAs("小明", "pw");
		int other = server.store.addUser("小红", "pw");
		int blog = server.store.addBlog(other, "小红的猫");
		BlogDetails details = open(blog, other, "小红的猫");
		details.findViewById(R.id.imgbtn_uesricon).performClick();
		// The author's head opens their timeline; the author's id goes to preferences under
		// "userid", the key HomepageTest.open writes to choose whose timeline to show.
		assertEquals(PersonalHomepage.class.getName(), nextStarted(details).getComponent().getClassName());
		assertEquals(other, prefs().getInt("userid", 0));
	}

	/** Measures the view again, taller or shorter by these pixels. */
	private static void growBy(View view, int pixels) {
		// Measures again with EXACTLY specs at the current width and at the current height plus
		// pixels, so a negative value shrinks it: a 1000 px layout with -300 measures 700 px. Only
		// the measured size changes; no layout pass runs.
		view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight() + pixels, View.MeasureSpec.EXACTLY));
	}

	@Test
	public void touchesHideTheKeyboardAndACommentWithoutNetworkSaysSo() {
		loginAs("小明", "pw");
		int other = server.store.addUser("小红", "pw");
		int blog = server.store.addBlog(other, "小红的猫");
		BlogDetails details = open(blog, other, "小红的猫");
		InputMethodManager keyboard = (InputMethodManager) details.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The same tap check runs on the main layout and on the title bar.
		for (int id : new int[] { R.id.layout_main, R.id.blogdetail_title }) {
			// the keyboard shows: the window, and so the blog's layout, gets shorter
			keyboard.showSoftInput(details.findViewById(R.id.edit_comment), 0);
			View layout = details.findViewById(R.id.layout_blog);
			// A 300 px drop in the measured height stands in for the keyboard taking part of the
			// window; the matching +300 at the end of the iteration restores the height so the
			// next iteration starts from the same size.
			growBy(layout, -300);
			// a tap is a down and an up
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
				details.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, -10, -10, 0));
			// After a full down and up the keyboard must be hidden.
			assertFalse(shadowOf(keyboard).isSoftInputVisible());
			growBy(layout, 300);
		}

		((EditText) details.findViewById(R.id.edit_comment)).setText("我也想养");
		// With the server stopped the submit has nothing to reach, and the screen reports it with
		// a toast.
		server.stop();
		details.findViewById(R.id.btn_comment_submit).performClick();
		assertEquals("请检查网络！", latestToast());
	}

	@Test
	public void emptyCommentIsRefused() {
		loginAs("小明", "pw");
		int other = server.store.addUser("小红", "pw");
		int blog = server.store.addBlog(other, "小红的猫");
		BlogDetails details = open(blog, other, "小红的猫");
		// Submitting with an empty box is refused on the device: a toast shows and no comment
		// reaches the store.
		details.findViewById(R.id.btn_comment_submit).performClick();
		assertEquals("评论内容不能为空", latestToast());
		assertTrue(server.store.blog(blog).comments.isEmpty());
	}

	@Test
	public void reportsSomeoneElsesBlog() {
		int me = loginAs("小明", "pw");
		int other = server.store.addUser("小红", "pw");
		int blog = server.store.addBlog(other, "广告内容");
		BlogDetails details = open(blog, other, "广告内容");
		// For someone else's blog this button starts the report screen JuBao.
		details.findViewById(R.id.btn_blog_del).performClick();
		Intent intent = nextStarted(details);
		assertEquals(JuBao.class.getName(), intent.getComponent().getClassName());

		JuBao report = start(JuBao.class, intent);
		report.findViewById(R.id.btn_report_type).performClick();
		// Item 1 is the second entry of the report-type dialog, whose label then appears on the
		// type button.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("广告骚扰", text(report, R.id.btn_report_type));
		((EditText) report.findViewById(R.id.edit_text_report_content)).setText("一直发广告");
		report.findViewById(R.id.btn_submit).performClick();
		// The store keeps each report as "reporter -> author: [type] blog text report text".
		assertEquals(me + " -> " + other + ": [广告骚扰] 广告内容 一直发广告", server.store.reports.get(0));
		assertTrue(report.isFinishing());
	}

	/**
	 * Same reading of a button label as above, overloaded for the report screen.
	 */
	private static String text(JuBao report, int id) {
		return ((Button) report.findViewById(id)).getText().toString();
	}

	@Test
	public void ownBlogAndOwnCommentAreDeleted() {
		int me = loginAs("小明", "pw");
		int blog = server.store.addBlog(me, "我的动态");
		server.store.addComment(me, blog, "我的评论");
		BlogDetails details = open(blog, me, "我的动态");
		// Viewer and author are the same user here, so the button reads "删除".
		assertEquals("删除", text(details, R.id.btn_blog_del));

		// Child 0 is the only row, since the blog has a single comment; the row's delete button
		// shows because the viewer wrote the comment.
		View comment = ((android.view.ViewGroup) details.findViewById(R.id.list_comment)).getChildAt(0);
		assertEquals(View.VISIBLE, comment.findViewById(R.id.imgbtn_delete).getVisibility());
		comment.findViewById(R.id.imgbtn_delete).performClick();
		// Confirms the delete dialog through its positive button.
		HomepageTest.clickOk();
		assertTrue(server.store.blog(blog).comments.isEmpty());
		// The counter falls from one to zero.
		assertEquals("评论(0)", text(details, R.id.btn_comment));

		details.findViewById(R.id.btn_blog_del).performClick();
		HomepageTest.clickOk();
		assertNull(server.store.blog(blog));
		// Deleting the blog records "delete" under "action" in preferences and closes the screen,
		// after the store has dropped the blog.
		assertEquals("delete", prefs().getString("action", ""));
		assertTrue(details.isFinishing());
	}
}
