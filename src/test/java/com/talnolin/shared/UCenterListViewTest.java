/*
 * Tests UCenterListView's pull-to-refresh header and its load-more footer on a bare host Activity,
 * counting the PullListener callbacks. `drag()` feeds a DOWN, ten MOVE steps and an UP straight
 * into `onTouchEvent`. Each test checks three things: one gesture or click fires its callback
 * once, repeats are ignored while the work runs, and the list only re-arms after the matching stop
 * call.
 */
package com.talnolin.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.view.PullListener;
import com.talnolin.view.UCenterListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class UCenterListViewTest extends AppTestCase {
	private UCenterListView list;
	/** The screens' names are swapped: onPullUp refreshes, onPullDown loads more. */
	private int refreshes, loads;

	@Before
	public void showList() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		list = new UCenterListView(host);
		list.setPullListener(new PullListener() {
			public void onPullUp() {
				refreshes++;
			}

			public void onPullDown() {
				loads++;
			}
		});
		// Two rows with load-more enabled make the adapter's last item the footer, which the
		// footer test clicks.
		list.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setLoadMoreEnabled(true);
		// The list is attached and laid out before the tests, so the header content has a real
		// height to measure drags against.
		host.setContentView(list);
		idle();
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// Moves in ten even steps, each 10 ms apart; for example, 100 → 100 + h passes through 100
		// + h/10, 100 + 2h/10, … up to 100 + h.
		for (int i = 1; i <= 10; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
		idle();
	}

	private String headerHint() {
		return ((TextView) list.findViewById(R.id.ucenter_listview_header_hint_textview)).getText().toString();
	}

	@Test
	public void aLongPullDownRefreshesOnceUntilTheScreenStopsIt() {
		View content = list.findViewById(R.id.ucenter_listview_header_content);
		int height = content.getHeight();
		assertTrue(height > 0);
		// A pull shorter than the header (the drag counts 1/1.8) springs back without a refresh.
		drag(100, 100 + height);
		assertEquals(0, refreshes);

		// Three header heights, counted at 1/1.8, come to about 1.67 headers, which is past the
		// threshold, so exactly one refresh fires.
		drag(100, 100 + height * 3);
		assertEquals(1, refreshes);
		assertEquals("正在刷新…", headerHint());
		// While the refresh runs, another long pull is ignored.
		drag(100, 100 + height * 3);
		assertEquals(1, refreshes);

		// Ending the refresh resets the hint text and re-arms the header, so the next long pull
		// refreshes again.
		list.onPullUpComplete();
		assertEquals("下拉刷新", headerHint());
		drag(100, 100 + height * 3);
		assertEquals(2, refreshes);
		assertEquals(0, loads);
	}

	@Test
	public void theFooterLoadsMoreOnceUntilTheScreenStopsIt() {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		// The second click comes while the first load still runs and is ignored, so `loads` stays
		// 1.
		footer.performClick();
		assertEquals(1, loads);

		// `stopLoading` re-arms the footer for one more load.
		list.stopLoading();
		footer.performClick();
		assertEquals(2, loads);

		// After `stopLoadMore`, the footer stays inert even with loading cleared.
		list.stopLoadMore();
		list.setLoading(false);
		footer.performClick();
		assertEquals(2, loads);
		assertEquals(0, refreshes);
	}
}
