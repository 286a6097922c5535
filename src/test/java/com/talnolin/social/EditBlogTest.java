/*
 * Covers writing a blog and the friend picker, AndFriends, that adds mentions to it. A blog is
 * written in EditBlog, mentions come from AndFriends started from the intent EditBlog fires, and
 * the picker's result goes back through receiveResult. The tests then check the stored blog,
 * including its visibility flag, its content with mentions in uid and nick form, and an attached
 * image. The picker is also opened on its own with "from" 1 and a "blogid" extra, which fills its
 * grid of people who commented on that blog. pick is shared with BlogDetailsTest.
 */
package com.talnolin.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.AndFriends;
import com.talnolin.activity.EditBlog;
import com.talnolin.activity.PicturePicker;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class EditBlogTest extends AppTestCase {
	/**
	 * Waits until the grid has an adapter holding exactly one person and then picks that person,
	 * so it only suits grids seeded with a single candidate. The row view is built fresh with
	 * getView and passed with position 0 and id 0.
	 */
	static void pick(AndFriends picker, int gridId) {
		final GridView grid = (GridView) picker.findViewById(gridId);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
	}

	@Test
	public void postsABlogForMeOnlyMentioningAFriend() {
		int me = loginAs("小明", "pw");
		int friend = server.store.addUser("小红", "pw");
		// Friendship puts 小红 in the picker's friends grid, the grid pick is called with.
		server.store.makeFriends(me, friend);
		EditBlog edit = start(EditBlog.class);
		EditText text = (EditText) edit.findViewById(R.id.edittext_edit_blog);
		text.setText("一起遛狗");

		edit.findViewById(R.id.add_friend).performClick();
		Intent intent = nextStarted(edit);
		assertEquals(AndFriends.class.getName(), intent.getComponent().getClassName());
		AndFriends picker = start(AndFriends.class, intent);
		pick(picker, R.id.friends);
		// The picker shows its running selection as "@nick " text.
		assertEquals("@小红 ", ((TextView) picker.findViewById(R.id.yixuanze_name)).getText().toString());
		picker.findViewById(R.id.btn_blog_save).performClick();
		shadowOf(edit).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("一起遛狗@小红 ", text.getText().toString());

		// One click on the visibility button makes the blog private, so the stored blog's visible
		// flag ends up false.
		edit.findViewById(R.id.imgbtn_visible).performClick();
		edit.findViewById(R.id.btn_blog_save).performClick();
		waitForToast("发布成功");
		assertFalse(server.store.blogs.get(0).visible);
		// The screen text "一起遛狗@小红 " is stored with the mention rewritten as "@{uid:…,nick:…} ".
		assertEquals("一起遛狗@{uid:" + friend + ",nick:小红} ", server.store.blogs.get(0).content);
		assertTrue(server.store.blogs.get(0).fromdevice.startsWith("来自Android"));
		// A successful post records "add" under "action" in preferences and closes the screen.
		assertEquals("add", prefs().getString("action", ""));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void emptyBlogIsRefused() {
		loginAs("小明", "pw");
		EditBlog edit = start(EditBlog.class);
		// Saving with no text shows a toast, stores nothing and keeps the screen open.
		edit.findViewById(R.id.btn_blog_save).performClick();
		waitForToast("内容不能为空");
		assertTrue(server.store.blogs.isEmpty());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void postsAPictureFromThePickerWithNobodyMentioned() throws Exception {
		loginAs("小明", "pw");
		// A real 40×30 PNG in the cache directory gives the screen an image file it can read and
		// upload.
		File photo = new File(context().getCacheDir(), "dog.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		EditBlog edit = start(EditBlog.class);
		edit.findViewById(R.id.imgview_photo).performClick();
		Intent intent = nextStarted(edit);
		assertEquals(PicturePicker.class.getName(), intent.getComponent().getClassName());
		// The picture picker's result carries the file path under "imageIconUri".
		shadowOf(edit).receiveResult(intent, Activity.RESULT_OK,
				new Intent().putExtra("imageIconUri", photo.getAbsolutePath()));
		// the friend picker left with nobody chosen
		edit.findViewById(R.id.add_friend).performClick();
		intent = nextStarted(edit);
		AndFriends picker = start(AndFriends.class, intent);
		// Leaving the picker through btn_blog with nobody chosen still returns a result, and the
		// post goes ahead with no mention.
		picker.findViewById(R.id.btn_blog).performClick();
		shadowOf(edit).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		edit.findViewById(R.id.btn_blog_save).performClick();
		waitForToast("发布成功");
		assertNotNull(server.store.blogs.get(0).image);
		// The stored blog holds an image reference and the store also holds the file it points to.
		assertNotNull(server.store.file(server.store.blogs.get(0).image));
	}

	@Test
	public void unpickingSomeoneWhoseNameIsInAnotherNameLeavesTheOther() {
		int me = loginAs("小明", "pw");
		int a = server.store.addUser("小红", "pw"), b = server.store.addUser("红", "pw");
		server.store.makeFriends(me, a);
		server.store.makeFriends(me, b);
		int blog = server.store.addBlog(me, "我的动态");
		server.store.addComment(a, blog, "沙发");
		server.store.addComment(b, blog, "板凳");
		AndFriends picker = start(AndFriends.class,
				new Intent(context(), AndFriends.class).putExtra("from", 1).putExtra("blogid", blog));
		TextView names = (TextView) picker.findViewById(R.id.yixuanze_name);
		// Each grid is worked through separately; every pass starts and ends with nobody chosen.
		for (int gridId : new int[] { R.id.friends, R.id.yichanyu_friends }) {
			final GridView grid = (GridView) picker.findViewById(gridId);
			waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
			// List.contains matches whole strings, so only the row of the user named exactly 红
			// matches, and red is that row's index; 1 - red is 小红's row.
			int red = visibleTexts(grid.getAdapter().getView(0, null, grid)).contains("红") ? 0 : 1;
			// Picks 小红, then picks and unpicks 红; only "@小红 " may remain.
			grid.performItemClick(grid.getAdapter().getView(1 - red, null, grid), 1 - red, 0);
			grid.performItemClick(grid.getAdapter().getView(red, null, grid), red, 0);
			grid.performItemClick(grid.getAdapter().getView(red, null, grid), red, 0);
			assertEquals("@小红 ", names.getText().toString());
			// Unpicking 小红 as well empties the text.
			grid.performItemClick(grid.getAdapter().getView(1 - red, null, grid), 1 - red, 0);
			assertEquals("", names.getText().toString());
		}
		picker.findViewById(R.id.btn_blog).performClick();
		// With nobody chosen the "idid" extra is an empty string.
		assertEquals("", shadowOf(picker).getResultIntent().getStringExtra("idid"));
	}

	@Test
	public void commentersOfTheBlogCanBeMentioned() {
		int me = loginAs("小明", "pw");
		int other = server.store.addUser("小红", "pw");
		int blog = server.store.addBlog(me, "我的动态");
		server.store.addComment(other, blog, "沙发");
		// "from" 1 with a "blogid" fills the grid of that blog's commenters.
		AndFriends picker = start(AndFriends.class,
				new Intent(context(), AndFriends.class).putExtra("from", 1).putExtra("blogid", blog));
		pick(picker, R.id.yichanyu_friends);
		assertEquals("@小红 ", ((TextView) picker.findViewById(R.id.yixuanze_name)).getText().toString());
		picker.findViewById(R.id.btn_blog).performClick();
		// The "usernameid" extra holds each mention as "@{uid:…,nick:…}" followed by a semicolon.
		assertEquals("@{uid:" + other + ",nick:小红};", shadowOf(picker).getResultIntent().getStringExtra("usernameid"));
	}
}
