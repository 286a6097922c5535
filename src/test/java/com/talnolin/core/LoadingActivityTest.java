/*
 * Drives LoadingActivity through its launch paths against the test server and the shared
 * preferences. On a first start it shows a four-page pager with one dot per page. A later start
 * with a stored account logs in and leads to UserCenter, a guest start leads to the square, and
 * failures show as toasts. Each test sets up its state (loginAs, the hasOpen flag, a cache file or
 * a stopped server) before calling start. Where the login answer decides the next screen,
 * skipWhenShown waits for the skip button before pressing it.
 */
package com.talnolin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.TalnoLin;
import com.talnolin.activity.LoadingActivity;
import com.talnolin.activity.PublicSquareActivity;
import com.talnolin.activity.UserCenter;
import com.talnolin.activity.UserLogin;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class LoadingActivityTest extends AppTestCase {

	@Test
	public void firstStartShowsTheStartPagesThenEntersTheSquare() {
		LoadingActivity loading = start(LoadingActivity.class);
		ViewPager pager = (ViewPager) loading.findViewById(R.id.View_pager);
		LinearLayout dots = (LinearLayout) loading.findViewById(R.id.layout_dot);
		// Four start pages are expected, and the dot row must hold one child per page.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());

		((LinearLayout) dots.getChildAt(3)).getChildAt(0).performClick();
		// The inner view of the fourth dot is clicked; idle lets pending work settle before the
		// page index is read, and index 3 is the last of the four pages.
		idle();
		assertEquals(3, pager.getCurrentItem());
		loading.findViewById(R.id.btn_enter).performClick();
		assertEquals(PublicSquareActivity.class.getName(), nextStarted(loading).getComponent().getClassName());
		// Entering records hasOpen; the guest test below sets the same flag by hand to stand for a
		// later start.
		assertTrue(prefs().getBoolean("hasOpen", false));
	}

	@Test
	public void registerButtonOpensLogin() {
		LoadingActivity loading = start(LoadingActivity.class);
		((ViewPager) loading.findViewById(R.id.View_pager)).setCurrentItem(3);
		// The test moves to the last page, index 3, before pressing register.
		idle();
		loading.findViewById(R.id.btn_register).performClick();
		assertEquals(UserLogin.class.getName(), nextStarted(loading).getComponent().getClassName());
	}

	@Test
	public void laterStartLogsInWithTheStoredAccount() {
		// loginAs runs before start, so this start finds a stored account and is not a first
		// start.
		loginAs("demo", "123456");
		LoadingActivity loading = start(LoadingActivity.class);
		// A later start shows a gallery of three entries instead of the pager.
		assertEquals(3, ((Gallery) loading.findViewById(R.id.gallery)).getAdapter().getCount());
		// The uvip preference being written is the test's sign that the stored-account login has
		// finished.
		waitFor(() -> prefs().getString("uvip", null) != null);
		Intent next = skipWhenShown(loading);
		assertEquals(UserCenter.class.getName(), next.getComponent().getClassName());
		// None of the server's recorded request lines may contain password=.
		assertNoRequestLineHas("password=");
	}

	@Test
	public void aStartImageMissingFromTheCacheIsDownloaded() throws Exception {
		loginAs("demo", "123456");
		// An unrelated file in the startup directory means the directory exists but still lacks
		// start1.png.
		new File(TalnoLin.startupDir).mkdirs();
		new FileOutputStream(TalnoLin.startupDir + "other.png").close();
		// The cached list names one image on the test server, so fetching it leaves a GET for that
		// path in server.requests.
		JSONObject image = new JSONObject().put("img_str", server.base() + "/files/start1.png")
				.put("img_title", "").put("img_content", "");
		// Mode 0 is Context.MODE_PRIVATE; the cache file is written before start so the gallery is
		// built from it.
		FileOutputStream cache = context().openFileOutput("loading_cache.txt", 0);
		cache.write(new JSONObject().put("success", 1).put("imgs", new JSONArray().put(image)).toString().getBytes());
		cache.close();
		LoadingActivity loading = start(LoadingActivity.class);
		Gallery gallery = (Gallery) loading.findViewById(R.id.gallery);
		// The test builds the first gallery view directly and then expects the missing image to
		// have been requested.
		gallery.getAdapter().getView(0, null, gallery);
		assertTrue(server.requests.contains("GET /files/start1.png"));
	}

	@Test
	public void laterStartAsGuestLogsNobodyInAndGoesToTheSquare() {
		// Only hasOpen is set and no account is stored, so this is a later start by a guest.
		prefs().edit().putBoolean("hasOpen", true).commit();
		LoadingActivity loading = start(LoadingActivity.class);
		assertEquals(PublicSquareActivity.class.getName(), skipWhenShown(loading).getComponent().getClassName());
		// No toast is expected because no login is attempted.
		assertNull(latestToast());
	}

	@Test
	public void wrongPasswordShowsTheServerMessage() {
		loginAs("demo", "123456");
		// The stored password is overwritten after loginAs, so the server refuses the login and
		// its own message must appear as a toast.
		prefs().edit().putString("password", "wrong").commit();
		LoadingActivity loading = start(LoadingActivity.class);
		waitForToast("用户名或密码错误");
		// After a refused login, skip leads to UserLogin.
		assertEquals(UserLogin.class.getName(), skipWhenShown(loading).getComponent().getClassName());
	}

	@Test
	public void noServerShowsTheNetworkMessage() {
		loginAs("demo", "123456");
		// With the server stopped before start, the login request fails and the network toast is
		// awaited.
		server.stop();
		start(LoadingActivity.class);
		waitForToast("请检查网络！");
	}

	// The skip button shows once the login request has answered.
	private static Intent skipWhenShown(final LoadingActivity loading) {
		final View skip = loading.findViewById(R.id.btn_skip);
		// The click is only made once the button is visible; the intent it starts is what callers
		// check.
		waitFor(() -> skip.getVisibility() == View.VISIBLE);
		skip.performClick();
		return nextStarted(loading);
	}
}
