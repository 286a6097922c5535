/*
 * Robolectric tests of the goods screens. These cover the three-column waterfall, the details
 * screen (mark, share, buy), My Tag with the marked goods, the goods home with its turning ad
 * gallery and brand rows, and the filter that leads through categories. Each test logs in against
 * the stub server and may change `server.store` (its seed JSON or the per-user tab sets) before
 * starting a screen. `cells()` is the common measure of how many goods a screen shows.
 */
package com.talnolin.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.GoodCategory;
import com.talnolin.activity.GoodShuaiXuan;
import com.talnolin.activity.GoodsActivity;
import com.talnolin.activity.GoodsDetails;

import com.talnolin.activity.GoodsMyTag;
import com.talnolin.activity.GoodsWaterfall;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GoodsTest extends AppTestCase {
	/**
	 * Sums the children of the three column layouts, so the result does not depend on how the
	 * goods are spread over the columns.
	 */
	private static int cells(Activity activity) {
		int count = 0;
		for (int id : new int[] { R.id.column_1, R.id.column_2, R.id.column_3 }) {
			count += ((LinearLayout) activity.findViewById(id)).getChildCount();
		}
		return count;
	}

	@Test
	public void waterfallShowsTheGoodsAndOpensOne() {
		loginAs("小红", "pw");
		GoodsWaterfall waterfall = start(GoodsWaterfall.class);
		// The seed data gives 5 goods on the first page.
		assertEquals(5, cells(waterfall));

		((LinearLayout) waterfall.findViewById(R.id.column_1)).getChildAt(0).performClick();
		Intent intent = nextStarted(waterfall);
		assertEquals(GoodsDetails.class.getName(), intent.getComponent().getClassName());
		// The first cell of column 1 is the good with pid 1.
		assertEquals(1, intent.getIntExtra("pid", 0));
	}

	private static void touch(View view, int action, float y) {
		// Both times are 0 at x = 10. `dispatchTouchEvent` lets the ScrollView route the event as
		// a real touch would.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	@Test
	public void waterfallLoadsMoreAtTheBottom() throws Exception {
		loginAs("小红", "pw");
		JSONArray goods = server.store.seed.getJSONArray("goods");
		// Adds 20 copies of the first good with pids 100–119, making 25 goods. The first page
		// shows 20 of them, and loading more brings in the other 5.
		for (int i = 0; i < 20; i++) {
			goods.put(new JSONObject(goods.getJSONObject(0).toString()).put("pid", 100 + i));
		}
		GoodsWaterfall waterfall = start(GoodsWaterfall.class);
		assertEquals(20, cells(waterfall));
		ScrollView scroll = (ScrollView) waterfall.findViewById(R.id.scroll_view);
		// Scrolls to the bottom, then drags 200 px upward (300 → 100) and lets go.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		touch(scroll, MotionEvent.ACTION_DOWN, 300);
		touch(scroll, MotionEvent.ACTION_MOVE, 100);
		touch(scroll, MotionEvent.ACTION_UP, 100);
		idle();
		assertEquals(25, cells(waterfall));
	}

	@Test
	public void aPullDownAtTheTopRefreshesEvenAShortWaterfall() {
		int uid = loginAs("小红", "pw");
		GoodsWaterfall waterfall = start(GoodsWaterfall.class);
		ScrollView scroll = (ScrollView) waterfall.findViewById(R.id.scroll_view);
		// a pull on the empty space below the few goods, where no cell takes the touch
		scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// These events go to `onTouchEvent` directly, since no cell would take them, and move 400
		// then 800 px downward from the top.
		scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 500, 0));
		scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 900, 0));
		scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 900, 0));

		// Advances the main looper clock by 1 s. After that the refresh has kept 5 cells and
		// stored a last-refresh time under a key prefixed with the user id.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(5, cells(waterfall));
		assertTrue(prefs().contains(uid + "GoodWaterFallLastRefreshTime"));
	}

	@Test
	public void detailsMarksTheGoodsForMyTag() {
		int uid = loginAs("小红", "pw");
		// The screen takes the good to show from the "pid" extra.
		GoodsDetails details = start(GoodsDetails.class, new Intent(context(), GoodsDetails.class).putExtra("pid", 2));
		assertEquals("幼犬粮 1kg", ((TextView) details.findViewById(R.id.text_view_goods_brand)).getText().toString());
		assertEquals("￥59.00", ((TextView) details.findViewById(R.id.text_view_goods_price)).getText().toString());
		Button mark = (Button) details.findViewById(R.id.btn_mark);
		// Marking shows a success toast and flips the button to its unmark label.
		mark.performClick();
		assertEquals("收藏成功", latestToast());
		assertEquals("取消收藏", mark.getText().toString());
		details.findViewById(R.id.btn_share).performClick();
		// Share starts an Intent whose "share" extra is built from the brand text.
		assertEquals("给大家推荐一件好东西：幼犬粮 1kg", nextStarted(details).getStringExtra("share"));
		details.findViewById(R.id.btn_buy).performClick();
		// Buy loads "about:blank" into the embedded web view.
		assertEquals("about:blank", shadowOf((WebView) details.findViewById(R.id.web_view_buy)).getLastLoadedUrl());

		GoodsMyTag myTag = start(GoodsMyTag.class);
		// My Tag now lists the single good marked above.
		assertEquals(1, cells(myTag));
	}

	@Test
	public void myTagDropsWhatTheDetailsUnmarked() {
		int uid = loginAs("小红", "pw");
		// Marks pids 1 and 3 for this user directly in the store, without going through the UI.
		server.store.tabs(server.store.goodsTabs, uid).add(1);
		server.store.tabs(server.store.goodsTabs, uid).add(3);
		GoodsMyTag myTag = start(GoodsMyTag.class);
		assertEquals(2, cells(myTag));
		((LinearLayout) myTag.findViewById(R.id.column_1)).getChildAt(0).performClick();
		// My Tag starts details for a result, which is what lets it update after the details
		// screen closes.
		Intent intent = shadowOf(myTag).getNextStartedActivityForResult().intent;
		assertEquals(1, intent.getIntExtra("pid", 0));

		GoodsDetails details = start(GoodsDetails.class, intent);
		details.findViewById(R.id.btn_mark).performClick();
		assertEquals("已取消收藏", latestToast());
		details.findViewById(R.id.btn_goods).performClick();
		assertTrue(details.isFinishing());
		// Hands the details screen's result back to My Tag, which drops the unmarked good, leaving
		// 1 cell.
		shadowOf(myTag).receiveResult(intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
		assertEquals(1, cells(myTag));
	}

	@Test
	public void theGoodsHomeShowsTheAdsAndBrands() {
		loginAs("小红", "pw");
		final GoodsActivity home = start(GoodsActivity.class);
		final ListView brands = (ListView) home.findViewById(R.id.list_view_goods);
		// The brand list's adapter is set only after the data arrives, so the test polls until it
		// appears.
		waitFor(() -> brands.getAdapter() != null);
		final Gallery ads = (Gallery) home.findViewById(R.id.gallery_goods);
		assertTrue(ads.getAdapter().getCount() > 2);
		// the ads turn every 3 s
		waitFor(() -> ads.getSelectedItemPosition() == 1);
		ads.performItemClick(null, 3, 3);
		assertEquals(4, nextStarted(home).getIntExtra("pid", 0));

		assertEquals(2, brands.getAdapter().getCount());
		// Row 1 is the second brand. Its hot image opens pid 5, and its second keyword opens a
		// waterfall of that keyword's goods.
		View row = brands.getAdapter().getView(1, null, brands);
		assertEquals("乐宠", ((TextView) row.findViewById(R.id.text_view_brand)).getText().toString());
		row.findViewById(R.id.img_hot1).performClick();
		assertEquals(5, nextStarted(home).getIntExtra("pid", 0));
		// a keyword lists its goods
		((LinearLayout) row.findViewById(R.id.layout_keywords)).getChildAt(1).performClick();
		Intent intent = nextStarted(home);
		assertEquals(GoodsWaterfall.class.getName(), intent.getComponent().getClassName());
		GoodsWaterfall waterfall = start(GoodsWaterfall.class, intent);
		// The keyword's waterfall lists one good.
		assertEquals(1, cells(waterfall));
	}

	@Test
	public void theFilterLeadsThroughTheCategoriesToTheirGoods() {
		loginAs("小红", "pw");
		GoodShuaiXuan filter = start(GoodShuaiXuan.class);
		ViewGroup groups = (ViewGroup) filter.findViewById(R.id.tableView2);
		// Clicking group child 2 starts the category screen with "index" 2; the Intent is kept for
		// use below.
		assertEquals("[狗狗用品, 猫咪用品]", visibleTexts(groups).toString());
		groups.getChildAt(2).performClick();
		Intent intent = nextStarted(filter);
		assertEquals(2, intent.getIntExtra("index", 0));
		((ViewGroup) filter.findViewById(R.id.tableView1)).getChildAt(0).performClick();
		assertEquals(GoodsMyTag.class.getName(), nextStarted(filter).getComponent().getClassName());

		// Opens the category from the captured Intent; its title and class list follow from index
		// 2.
		GoodCategory category = start(GoodCategory.class, intent);
		assertEquals("猫咪用品", ((TextView) category.findViewById(R.id.news)).getText().toString());
		ViewGroup classes = (ViewGroup) category.findViewById(R.id.tableView1);
		assertEquals("[猫粮, 猫砂]", visibleTexts(classes).toString());
		classes.getChildAt(0).performClick();
		intent = nextStarted(category);
		// The first class passes "tagid" 3, and the waterfall started with it shows one good.
		assertEquals(3, intent.getIntExtra("tagid", 0));
		GoodsWaterfall waterfall = start(GoodsWaterfall.class, intent);
		assertEquals(1, cells(waterfall));
	}

	@Test
	public void theAdsStopTurningWhenTheGoodsHomeCloses() throws Exception {
		loginAs("小红", "pw");
		// The controller is kept so the test can take the screen through pause, stop and destroy.
		ActivityController<GoodsActivity> controller = Robolectric.buildActivity(GoodsActivity.class).setup();
		final Gallery ads = (Gallery) controller.get().findViewById(R.id.gallery_goods);
		waitFor(() -> ads.getSelectedItemPosition() == 1);
		controller.pause().stop().destroy();
		// A real sleep longer than the 3 s ad period; the position staying at 1 shows that no turn
		// is scheduled after destroy.
		Thread.sleep(3500);
		idle();
		assertEquals(1, ads.getSelectedItemPosition());
	}
}
