/*
 * Checks that Withme lists blogs mentioning the user, page by page, with UserCenterTest's load and
 * row helpers. Eleven mentioning blogs and one plain one are seeded. Pages hold ten rows, newest
 * first, and a stored mention @{uid:id,nick:demo} shows as @demo.
 */
package com.talnolin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.EditComment;
import com.talnolin.activity.Withme;

import org.junit.Test;

public class WithmeTest extends AppTestCase {

	@Test
	public void showsTheBlogsThatMentionTheUserPageByPage() {
		int me = loginAs("demo", "123456");
		int friend = server.store.addUser("friend", "pw");
		server.store.makeFriends(me, friend);
		server.store.addBlog(friend, "not about you");
		for (int i = 0; i < 11; i++) {
			server.store.addBlog(friend, "@{uid:" + me + ",nick:demo} 猫" + i);
		}

		Withme withme = start(Withme.class);
		// The first page holds ten of the eleven, newest first, so row 0 is 猫10; onPullDown adds
		// the eleventh.
		UserCenterTest.load(withme, 10);
		assertTrue(visibleTexts(UserCenterTest.row(withme, 0)).contains("@demo 猫10"));
		withme.onPullDown();
		UserCenterTest.load(withme, 11);

		// A refresh shows the first page again; the next page then follows without repeats.
		server.store.addBlog(friend, "@{uid:" + me + ",nick:demo} 新的");
		withme.onPullUp();
		UserCenterTest.load(withme, 10);
		assertTrue(visibleTexts(UserCenterTest.row(withme, 0)).contains("@demo 新的"));
		withme.onPullDown();
		UserCenterTest.load(withme, 12);
		// After the refresh back to ten rows, the next page adds only the two older ones left, so
		// 猫0 ends at row 11.
		assertTrue(visibleTexts(UserCenterTest.row(withme, 11)).contains("@demo 猫0"));

		UserCenterTest.row(withme, 0).findViewById(R.id.btn_comment).performClick();
		assertEquals(EditComment.class.getName(), shadowOf(withme).getNextStartedActivityForResult().intent.getComponent().getClassName());
		withme.findViewById(R.id.btn_back).performClick();
		assertTrue(withme.isFinishing());
	}
}
