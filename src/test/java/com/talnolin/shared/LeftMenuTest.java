/*
 * Robolectric tests of the left menu grid that the app's screens share. Each test logs in (or
 * stays a guest), starts a screen, taps a grid cell through `tap()`, and then checks several
 * things: the next started Intent, the shared preferences, the static
 * `MenuHorizontalScrollView.leftMenuOpen` flag, and whether the screen is finishing. The grid has
 * 8 cells for a logged-in user and 3 for a guest. The tests pin down four behaviours: which cell
 * opens which screen, when the current screen closes, when a tap does nothing, and what the exit
 * cell clears.
 */
package com.talnolin.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.AppActivity;
import com.talnolin.activity.PersonalHomepage;
import com.talnolin.activity.PublicSquareActivity;
import com.talnolin.activity.SettingsActivity;
import com.talnolin.activity.UserAlbum;
import com.talnolin.ui.MenuHorizontalScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class LeftMenuTest extends AppTestCase {
	/**
	 * Builds a fresh view for the cell from the adapter and clicks it, so the test never depends
	 * on which cells are laid out on screen. `idle()` then runs before the caller's assertions, so
	 * an Intent or finish() from the click is already visible to them.
	 */
	private static void tap(GridView menu, int position) {
		ListAdapter adapter = menu.getAdapter();
		adapter.getView(position, null, menu).performClick();
		idle();
	}

	/**
	 * Reads the label from a freshly built cell view rather than from the on-screen grid.
	 */
	private static String title(GridView menu, int position) {
		return ((TextView) menu.getAdapter().getView(position, null, menu).findViewById(R.id.left_menu_item_title))
				.getText().toString();
	}

	@Test
	public void opensTheOwnHomepageClosedAndInPlaceOfTheScreen() {
		int uid = loginAs("小明", "pw");
		// Puts a different id (uid + 100) in "userid", so the check after the tap proves the menu
		// wrote the logged-in user back.
		prefs().edit().putInt("userid", uid + 100).commit();
		SettingsActivity settings = start(SettingsActivity.class);
		GridView menu = (GridView) settings.findViewById(R.id.leftMenu);
		assertEquals(8, menu.getAdapter().getCount());
		assertEquals("个人主页", title(menu, 1));

		// Set to open beforehand so that the assertion further down shows the tap closed the menu.
		MenuHorizontalScrollView.leftMenuOpen = true;
		tap(menu, 1);
		Intent intent = nextStarted(settings);
		assertEquals(PersonalHomepage.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("FromLeftMenu", false));
		// The homepage shows prefs "userid": from the menu, the user himself.
		assertEquals(uid, prefs().getInt("userid", -1));
		assertFalse(MenuHorizontalScrollView.leftMenuOpen);
		// The screen the menu was opened from finishes, so the homepage takes its place.
		assertTrue(settings.isFinishing());

		// The album also reads the user from the Intent.
		SettingsActivity again = start(SettingsActivity.class);
		// Cell 2 opens the album, which gets its user from the "userid" extra rather than from the
		// preferences.
		tap((GridView) again.findViewById(R.id.leftMenu), 2);
		intent = nextStarted(again);
		assertEquals(UserAlbum.class.getName(), intent.getComponent().getClassName());
		assertEquals(uid, intent.getIntExtra("userid", -1));
	}

	@Test
	public void aFriendsHomepageLeadsToTheOwnOneWhichStays() {
		int uid = loginAs("小明", "pw");
		// "userid" names a second user, so the homepage shows that friend's page; cell 1 must
		// start the own homepage and reset "userid" to uid.
		prefs().edit().putInt("userid", server.store.addUser("小红", "pw")).commit();
		PersonalHomepage friends = start(PersonalHomepage.class);
		tap((GridView) friends.findViewById(R.id.leftMenu), 1);
		assertEquals(PersonalHomepage.class.getName(), nextStarted(friends).getComponent().getClassName());
		assertEquals(uid, prefs().getInt("userid", -1));

		// This homepage now shows the logged-in user, so cell 1 starts nothing and the screen does
		// not finish.
		PersonalHomepage own = start(PersonalHomepage.class);
		tap((GridView) own.findViewById(R.id.leftMenu), 1);
		assertNull(nextStarted(own));
		assertFalse(own.isFinishing());
	}

	@Test
	public void guestsReachTheSquareAndAppsAndTheCurrentScreenStays() {
		// There is no `loginAs` here, so this runs as a guest, and the grid has only 3 cells.
		PublicSquareActivity square = start(PublicSquareActivity.class);
		GridView menu = (GridView) square.findViewById(R.id.leftMenu);
		assertEquals(3, menu.getAdapter().getCount());

		// Cell 0 is the screen already showing, so nothing starts and it stays open.
		tap(menu, 0);
		assertNull(nextStarted(square));
		assertFalse(square.isFinishing());

		tap(menu, 1);
		Intent intent = nextStarted(square);
		assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("FromLeftMenu", false));
	}

	@Test
	public void exitAsksThenForgetsTheLoginAndEndsTheApp() {
		loginAs("小明", "pw");
		// Sets "hasloaded" to true so the exit can be seen resetting it to false.
		prefs().edit().putBoolean("hasloaded", true).commit();
		SettingsActivity settings = start(SettingsActivity.class);
		GridView menu = (GridView) settings.findViewById(R.id.leftMenu);

		// Cell 7, the last of 8, asks for confirmation in an AlertDialog instead of acting at
		// once.
		tap(menu, 7);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button leaves the login in place: "autoLogin" stays true and the process is
		// not killed.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(prefs().getBoolean("autoLogin", false));
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		tap(menu, 7);
		// The positive button clears "autoLogin", "password", "uid" and "hasloaded", kills the
		// process (as recorded by `ShadowProcess`) and finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(prefs().getBoolean("autoLogin", true));
		assertNull(prefs().getString("password", null));
		assertFalse(prefs().contains("uid"));
		assertFalse(prefs().getBoolean("hasloaded", true));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(settings.isFinishing());
	}
}
