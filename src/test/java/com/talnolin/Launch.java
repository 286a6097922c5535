package com.talnolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.talnolin.activity.LoadingActivity;
import com.talnolin.view.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * The start: runs the app from its launcher activity as the host does, against stubs/server, and prints each
 * screen that opens with its visible texts. Run it with: mvn -q test -Dtest=Launch
 * First a first start (the start-up pages, then "enter"); then a later start with a stored account, which logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		// The app keeps its files on external storage, which must look mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ApiServer server = ApiServer.start(0);
		System.setProperty("talnolin.server", server.base());
		System.out.println("stubs/server at " + server.base());
		try {
			System.out.println("== first start");
			Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			ViewPager pager = (ViewPager) loading.findViewById(R.id.View_pager);
			// Walks through every start-up page and prints the texts each one shows.
			for (int i = 0; i < pager.getAdapter().getCount(); i++) {
				pager.setCurrentItem(i);
				System.out.print("page " + (i + 1) + " of " + pager.getAdapter().getCount() + ", ");
				print(loading);
			}
			System.out.println("  taps btn_enter");
			loading.findViewById(R.id.btn_enter).performClick();
			follow(loading, 3000);

			System.out.println("== later start, with a stored account");
			// The password is stored encoded, just as a login stores it.
			int uid = server.store.addUser("demo", CommonUtils.encodePassword("123456"));
			server.store.addBlog(uid, "今天带狗狗去公园了");
			// The same keys loginAs writes, so this start logs in with the stored account.
			AppTestCase.prefs().edit().putInt("uid", uid).putString("username", "demo")
					.putString("password", CommonUtils.encodePassword("123456")).putBoolean("autoLogin", true)
					.putBoolean("hasOpen", true)
					.putLong("LastLoginTime" + uid, System.currentTimeMillis()).commit();
			loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			follow(loading, 20000);
		} finally {
			System.clearProperty("talnolin.server");
			server.stop();
		}
	}

	/** Lets the app run, printing the screen and then each screen it starts, for at most ms milliseconds. */
	private static void follow(Activity activity, long ms) throws InterruptedException {
		print(activity);
		long end = System.currentTimeMillis() + ms;
		String toast = null;
		while (System.currentTimeMillis() < end) {
			// the main thread's clock goes with the real one, so delayed work and layout run
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			String t = ShadowToast.getTextOfLatestToast();
			// A toast is printed only when its text changes, so a repeated identical toast appears
			// once.
			if (t != null && !t.equals(toast)) {
				System.out.println("  toast: " + t);
				toast = t;
			}
			// The started intent is consumed here. Later starts are then read from the new
			// activity.
			Intent next = shadowOf(activity).getNextStartedActivity();
			// Intents without an explicit component are dropped without printing.
			if (next != null && next.getComponent() != null) {
				try {
					Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class);
					activity = Robolectric.buildActivity(cls, next).setup().get();
					print(activity);
				} catch (ClassNotFoundException e) {
					System.out.println("  starts " + next);
				}
			}
			Thread.sleep(50);
		}
		System.out.print("then ");
		print(activity);
	}

	private static void print(Activity activity) {
		// Runs pending posts first, so layout and text updates appear in the print.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("screen " + activity.getClass().getSimpleName() + ": "
				+ AppTestCase.visibleTexts(activity.getWindow().getDecorView()));
	}
}
