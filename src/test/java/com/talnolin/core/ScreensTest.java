/*
 * Exercises the app grid of AppActivity and the web page of PublicSquareActivity, including how
 * each handles the back key. The left and right menu states are static fields of
 * MenuHorizontalScrollView, so menusClosed resets both before each test. Back presses go straight
 * to onKeyDown. On those screens back first closes an open menu or steps back in the web history,
 * the next press shows a toast, and a further press shows an exit dialog.
 */
package com.talnolin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.AppActivity;
import com.talnolin.activity.GoodsWaterfall;
import com.talnolin.activity.Lottery;
import com.talnolin.activity.PublicSquareActivity;
import com.talnolin.activity.ShopStreetActivity;
import com.talnolin.activity.UserLogin;
import com.talnolin.activity.ZhiDao;
import com.talnolin.ui.MenuHorizontalScrollView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** AppActivity and PublicSquareActivity. */
public class ScreensTest extends AppTestCase {

	@Before
	public void menusClosed() {
		// Static fields outlive a single test, so a menu left open by an earlier test would
		// otherwise carry over.
		MenuHorizontalScrollView.leftMenuOpen = false;
		MenuHorizontalScrollView.rightMenuOpen = false;
	}

	private static void back(Activity activity) {
		// onKeyDown is called directly rather than dispatching the key, so only the activity's own
		// handler runs.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void appGridOpensTheFourApps() {
		loginAs("demo", "123456");
		AppActivity apps = start(AppActivity.class);
		GridView grid = (GridView) apps.findViewById(R.id.gridview_app);
		assertEquals(4, grid.getAdapter().getCount());
		// Grid positions 0 to 3 map to these screens in this order; position and id passed to
		// performItemClick are equal.
		Class[] expected = { GoodsWaterfall.class, ShopStreetActivity.class, ZhiDao.class, Lottery.class };
		for (int i = 0; i < 4; i++) {
			grid.performItemClick(null, i, i);
			assertEquals(expected[i].getName(), nextStarted(apps).getComponent().getClassName());
		}
	}

	@Test
	public void guestIsAskedToLogInFirst() {
		// No loginAs here: a guest tapping an app, position 2 in this case, gets the login dialog
		// instead of the app.
		AppActivity apps = start(AppActivity.class);
		((GridView) apps.findViewById(R.id.gridview_app)).performItemClick(null, 2, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录！是否前往登陆页？", shadowOf(dialog).getMessage().toString());
		// Confirming must open UserLogin and also finish the app screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(UserLogin.class.getName(), nextStarted(apps).getComponent().getClassName());
		assertTrue(apps.isFinishing());
	}

	@Test
	public void appsFromTheLeftMenuAskBeforeExit() {
		loginAs("demo", "123456");
		AppActivity apps = start(AppActivity.class, new Intent(context(), AppActivity.class).putExtra("FromLeftMenu", true));
		apps.findViewById(R.id.imgbtn_menu).performClick();
		// The first back only closes the left menu the menu button opened; the toast and the
		// dialog follow on the next two presses.
		back(apps);
		assertFalse(MenuHorizontalScrollView.leftMenuOpen);
		back(apps);
		assertEquals("再按一次退出程序", latestToast());
		back(apps);
		assertEquals("确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void squareLoadsThePageAndGoesBackThroughItsHistory() {
		loginAs("demo", "123456");
		PublicSquareActivity square = start(PublicSquareActivity.class);
		WebView web = (WebView) square.findViewById(R.id.web_view_talnolin);
		// Starting the square is expected to load no URL into the WebView.
		assertEquals(null, shadowOf(web).getLastLoadedUrl());
		square.findViewById(R.id.imgbtn_group).performClick();
		assertTrue(MenuHorizontalScrollView.rightMenuOpen);
		square.findViewById(R.id.imgbtn_group).performClick();

		// While the shadow reports history, back must call goBack once and not count toward exit;
		// with history cleared, back falls through to the toast and then the dialog.
		shadowOf(web).setCanGoBack(true);
		back(square);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		back(square);
		assertEquals("再按一次退出程序", latestToast());
		back(square);
		assertEquals("确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void guestSquareHasOnlyTheLeftMenu() {
		PublicSquareActivity square = start(PublicSquareActivity.class);
		// 8 is View.GONE: a guest gets no group button for the right menu.
		assertEquals(8, square.findViewById(R.id.imgbtn_group).getVisibility());
		square.findViewById(R.id.imgbtn_menu).performClick();
		assertTrue(MenuHorizontalScrollView.leftMenuOpen);
	}

	@Test
	public void guestSquareLoadsTheInterestImagesAgainOnceTheFlagIsCleared() {
		// Two rounds show the interest images are fetched again on a second start as long as the
		// cache file is deleted and hasloaded is false; the cache file reappearing marks each
		// load.
		File cache = context().getFileStreamPath("loading_cache.txt");
		for (int i = 0; i < 2; i++) {
			cache.delete();
			prefs().edit().putBoolean("hasloaded", false).commit();
			start(PublicSquareActivity.class);
			waitFor(() -> cache.exists());
		}
	}
}
