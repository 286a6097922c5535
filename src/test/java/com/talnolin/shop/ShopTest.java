/*
 * Robolectric tests of the shop screens: the shop street list with its ad gallery, shop details
 * with bookmarking, My Tag of bookmarked shops, a category result list, and paging through the
 * list footer or a pull. Helpers unwrap HeaderViewListAdapter so counts and positions cover only
 * the shop rows. `moreShops()` and the per-user tab sets change the stub server's data before a
 * screen loads it.
 */
package com.talnolin.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.ShaiXuanResulte;
import com.talnolin.activity.ShopDetails;
import com.talnolin.activity.ShopMyTag;
import com.talnolin.activity.ShopStreetActivity;
import com.talnolin.view.LoadFooterView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShopTest extends AppTestCase {
	/**
	 * Unwraps the header and footer wrapper when present, so the counts below are shop rows only.
	 */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static String name(ListView list, int i) {
		// A row's name is the first visible text in its view.
		return visibleTexts(rows(list).getView(i, null, list)).get(0);
	}

	/**
	 * Looks only at child views currently attached, so the list must be scrolled to its end first;
	 * it throws when no footer is shown.
	 */
	private static View footer(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof LoadFooterView) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no footer shown");
	}

	private void moreShops(int count) throws Exception {
		JSONArray shops = server.store.seed.getJSONArray("shops");
		for (int i = 0; i < count; i++) {
			// Each copy is based on the third seed shop, with sids starting at 100.
			shops.put(new JSONObject(shops.getJSONObject(2).toString()).put("sid", 100 + i));
		}
	}

	/** Drags the list's footer up past the threshold and lets go. */
	private static void pullUp(ListView list) {
		// Selecting the last item brings the list to its end, and the 200 px upward drag follows
		// from there.
		list.setSelection(list.getCount() - 1);
		idle();
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	@Test
	public void theStreetListsTheShopsAndOpensOne() throws Exception {
		int uid = loginAs("小红", "pw");
		moreShops(20);
		// Provides a last known GPS fix, which the street screen sends to the server as the user's
		// "gmap".
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.9);
		location.setLongitude(116.4);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		final ShopStreetActivity street = start(ShopStreetActivity.class);
		final ListView list = (ListView) street.findViewById(R.id.list_view_shops);
		// With 20 shops added, 20 of the 23 shops fill the first page.
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 20);
		assertEquals("爱宠医院", name(list, 0));
		assertEquals("39.9,116.4", server.store.user(uid).gmap);
		// the ads above the list open their shops
		Gallery ads = (Gallery) street.findViewById(R.id.gallery_shops);
		// Ad item 3 opens the shop with id 2.
		ads.performItemClick(null, 3, 3);
		assertEquals(2, nextStarted(street).getIntExtra("shopid", 0));

		rows(list).getView(1, null, list).performClick();
		Intent intent = nextStarted(street);
		assertEquals(ShopDetails.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("shopid", 0));
		// The clicked row's position, 1, is saved as "lastPosition".
		assertEquals(1, prefs().getInt("lastPosition", -1));

		// the footer loads the next page, then finds no more
		for (int count : new int[] { 23, 23 }) {
			// The first footer click loads the remaining 3 shops (23). The second finds none, so
			// the count stays 23 and the footer says so.
			list.setSelection(list.getCount() - 1);
			idle();
			footer(list).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(count, rows(list).getCount());
		}
		assertTrue(visibleTexts(footer(list)).contains("没有更多商店了"));
	}

	@Test
	public void aBookmarkedShopIsInMyTagUntilUnmarked() {
		loginAs("小红", "pw");
		ShopDetails details = start(ShopDetails.class, new Intent(context(), ShopDetails.class).putExtra("shopid", 1));
		assertEquals("爱宠医院", ((TextView) details.findViewById(R.id.text_view_shop_name)).getText().toString());
		// The location line combines the shop's province, city and district.
		assertEquals("在示例省 示例市 中心区", ((TextView) details.findViewById(R.id.text_view_location)).getText().toString());
		assertEquals(View.VISIBLE, details.findViewById(R.id.imgview_location).getVisibility());
		Button mark = (Button) details.findViewById(R.id.btn_mark);
		mark.performClick();
		assertEquals("收藏成功", latestToast());
		assertEquals("取消收藏", mark.getText().toString());
		details.findViewById(R.id.btn_share).performClick();
		assertEquals("给大家推荐一家店：爱宠医院", nextStarted(details).getStringExtra("share"));

		// The controller is kept so the test can restart My Tag after the unmarking.
		ActivityController<ShopMyTag> controller = Robolectric.buildActivity(ShopMyTag.class).setup();
		final ShopMyTag myTag = controller.get();
		final ListView list = (ListView) myTag.findViewById(R.id.list_view_shops);
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
		assertEquals("爱宠医院", name(list, 0));

		rows(list).getView(0, null, list).performClick();
		details = start(ShopDetails.class, nextStarted(myTag));
		details.findViewById(R.id.btn_mark).performClick();
		assertEquals("已取消收藏", latestToast());
		// The restart reloads My Tag, and the unmarked shop is gone.
		controller.pause().stop().restart().start().resume();
		assertEquals(0, rows(list).getCount());
	}

	@Test
	public void aCategoryListsItsShops() {
		loginAs("小红", "pw");
		// Category index 3, whose title and first shop are asserted below.
		final ShaiXuanResulte result = start(ShaiXuanResulte.class,
				new Intent(context(), ShaiXuanResulte.class).putExtra("index", 3));
		assertEquals("宠物医疗", ((TextView) result.findViewById(R.id.textview_title)).getText().toString());
		final ListView list = (ListView) result.findViewById(R.id.list_view_shops);
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0);
		assertEquals("爱宠医院", name(list, 0));
	}

	@Test
	public void aSecondPullWhileAPageLoadsLoadsNoOtherPage() throws Exception {
		int uid = loginAs("小红", "pw");
		// 43 shops in total: one page brings 20 → 40, and a wrongly loaded extra page would reach
		// 43.
		moreShops(40);
		pullTwiceLoadsOnePage((ListView) start(ShopStreetActivity.class).findViewById(R.id.list_view_shops));

		// Bookmarks every sid from 1 to 139, which covers the seed and the added shops, so My Tag
		// pages the same way.
		for (int sid = 1; sid < 140; sid++) {
			server.store.tabs(server.store.shopTabs, uid).add(sid);
		}
		pullTwiceLoadsOnePage((ListView) start(ShopMyTag.class).findViewById(R.id.list_view_shops));
	}

	/** A second pull while the first page loads adds no page of its own. */
	private static void pullTwiceLoadsOnePage(final ListView list) {
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 20);
		pullUp(list);
		pullUp(list);
		// Advances the looper 2 s so both pulls can finish; the count must have grown by exactly
		// one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(40, rows(list).getCount());
	}

	@Test
	public void theStreetAdsStopTurningWhenTheStreetCloses() throws Exception {
		loginAs("小红", "pw");
		ActivityController<ShopStreetActivity> controller = Robolectric.buildActivity(ShopStreetActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.list_view_shops);
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0);
		final Gallery ads = (Gallery) controller.get().findViewById(R.id.gallery_shops);
		// the ads turn every 3 s, also after the next page came in
		waitFor(() -> ads.getSelectedItemPosition() == 1);
		// Loads the next page by clicking the footer; the ads must keep turning afterwards, to
		// position 2.
		list.setSelection(list.getCount() - 1);
		idle();
		footer(list).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> ads.getSelectedItemPosition() == 2);
		controller.pause().stop().destroy();
		// A real sleep longer than the 3 s period; the ad position staying at 2 shows the turning
		// stopped with destroy.
		Thread.sleep(3500);
		idle();
		assertEquals(2, ads.getSelectedItemPosition());
	}
}
