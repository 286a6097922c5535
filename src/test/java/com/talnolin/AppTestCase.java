package com.talnolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Base of the app's tests: the server replacement in-process, and waits for the app's threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected ApiServer server;

	@Before
	public void startServer() {
		// a phone has its storage mounted; the app keeps its files there (TalnoLin.appDir)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The address is cleared in stopServer, so no later test sees a stopped server.
		server = ApiServer.start(0);
		System.setProperty("talnolin.server", server.base());
	}

	@After
	public void stopServer() {
		System.clearProperty("talnolin.server");
		server.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE. The tests read and write the preferences file under this name.
		return context().getSharedPreferences("com.talnolin", 0);
	}

	/** Stores a session as a successful login does. */
	protected int loginAs(String username, String password) {
		int uid = server.store.addUser(username, password);
		// commit writes synchronously, so the session is stored before any activity starts. The
		// login time is keyed per uid.
		prefs().edit().putInt("uid", uid).putString("username", username).putString("password", password)
				.putBoolean("autoLogin", true).putBoolean("hasOpen", true)
				.putLong("LastLoginTime" + uid, System.currentTimeMillis()).commit();
		return uid;
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(context(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs what is posted to the main thread. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main thread until the condition holds (background threads and tasks are real); fails after 10 s. */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				idle();
				// A null result counts as false.
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not met in 10 s");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			// Checked exceptions from the condition, and an interrupted sleep, become test
			// failures.
			throw new AssertionError(e);
		}
	}

	/** Fails when a request line that the server saw (as its access log keeps it) holds this text. */
	protected void assertNoRequestLineHas(String text) {
		// Iterates a copy, so lines the server adds meanwhile don't disturb the loop.
		for (String line : new ArrayList<String>(server.requests)) {
			if (line.contains(text)) {
				throw new AssertionError(line);
			}
		}
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits until the activity starts another one, and returns its intent. */
	protected static Intent waitForStarted(final Activity activity) {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first non-null one is kept
		// in the array.
		waitFor(() -> (next[0] = nextStarted(activity)) != null);
		return next[0];
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until a toast with this text is shown. */
	protected static void waitForToast(final String text) {
		waitFor(() -> text.equals(latestToast()));
	}

	/** The texts of the visible text views under a view, in layout order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that isn't VISIBLE hides its whole subtree. Empty texts are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
