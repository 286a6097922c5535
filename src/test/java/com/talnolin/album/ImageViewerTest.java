/*
 * Opens the full-size viewer with a URL and a GIF flag for files the stub server serves, and
 * checks the loaded drawable, pinch zoom from made-up two-finger touches, and the path taken
 * without a network. The last test checks that the user's head is downloaded to its file and shown
 * in the user center. External storage is reported as mounted before every test. Each touch event
 * gets a later timestamp from a running field, so a gesture's events arrive in time order.
 */
package com.talnolin.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.TalnoLin;
import com.talnolin.activity.PinchableImage;
import com.talnolin.activity.UserCenter;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The full-size image viewer (a photo, a blog image, a GIF), and the user's head download. */
public class ImageViewerTest extends AppTestCase {
	/** Two frames of one pixel, white then black. */
	private static final byte[] GIF = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, 0, 0, 0, 0x21, (byte) 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
			0x21, (byte) 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 1, 0, 0x3B };
	/**
	 * Event time in milliseconds; touch() adds 20 for each event it builds.
	 */
	private long time;

	@Before
	public void storageMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private String url(String file) {
		// The URL the stub server serves a stored file under.
		return server.base() + "/files/" + file;
	}

	/**
	 * The tests pass 1 for isGif with a GIF and 0 otherwise.
	 */
	private PinchableImage open(String url, int isGif) {
		return start(PinchableImage.class, new Intent(context(), PinchableImage.class).putExtra("url", url).putExtra("isGif", isGif));
	}

	/**
	 * One pointer for each x, all at y 200, with ids in order; touch(ACTION_MOVE, 50, 700) puts
	 * pointer 0 at (50, 200) and pointer 1 at (700, 200).
	 */
	private MotionEvent touch(int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 200;
		}
		// Down time 0, no meta or button state, precision 1 on both axes, from a touchscreen.
		return MotionEvent.obtain(0, time += 20, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	@Test
	public void aGifFromABlogRowIsLoadedIntoTheGifView() {
		// The GIF bytes are saved on the server, and the returned name is used in the URL.
		PinchableImage viewer = open(url(server.store.saveFile(GIF)), 1);
		final ImageView image = (ImageView) viewer.findViewById(R.id.pinch_imageview);
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromBytes() != null);
		// The bitmap must come from exactly the bytes served, so the viewer decoded them as they
		// were downloaded.
		assertArrayEquals(GIF, shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromBytes());
		assertEquals(View.GONE, viewer.findViewById(R.id.progressbar_pinch).getVisibility());
	}

	@Test
	public void twoFingersZoomTheImageWithoutClosingIt() {
		final PinchableImage viewer = open(url("head.png"), 0);
		waitFor(() -> viewer.findViewById(R.id.progressbar_pinch).getVisibility() == View.GONE);
		View image = viewer.findViewById(R.id.pinch_imageview);
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		// The second finger goes down; its pointer index 1 is shifted into the action's index
		// bits.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 500));
		// The fingers spread from 400 apart to 650, 900 and then 1100, a ratio of 1100 / 400 =
		// 2.75.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 700));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 900));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 1100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 1100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0));
		idle();
		assertTrue("scale " + image.getScaleX(), image.getScaleX() > 1.5f);
		// A pinch must not count as the tap that closes the viewer.
		assertFalse(viewer.isFinishing());
	}

	@Test
	public void withoutANetworkTheViewerSaysSoAndCloses() {
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network at all.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		final PinchableImage viewer = open(url("start1.png"), 0);
		waitFor(() -> viewer.isFinishing());
		assertEquals(context().getString(R.string.please_check_network), latestToast());
	}

	@Test
	public void theUsersHeadShowsInTheRightMenuFromItsFirstDownload() {
		final File head = new File(TalnoLin.headIconPath);
		// The head file is deleted first, so whatever appears must come from a new download.
		head.delete();
		loginAs("alice", "pw");
		prefs().edit().putString("userhead", url("head.png")).commit();
		UserCenter center = start(UserCenter.class);
		final ImageView headView = (ImageView) center.findViewById(R.id.imgview_my_head_img);
		// Waits until the file has content and the center's head view shows a bitmap made from
		// that file's path.
		waitFor(() -> head.length() > 0 && headView.getDrawable() instanceof BitmapDrawable
				&& TalnoLin.headIconPath.equals(shadowOf(((BitmapDrawable) headView.getDrawable()).getBitmap()).getCreatedFromPath()));
	}
}
