/*
 * Lists the user's marked shops in pages, using a pull-to-load list view whose load-more callback
 * is this activity. loadShops sends a "myTab" request with startOffset and pageSize and appends
 * one map per shop to shopList, using the JSON field names as map keys. Status 3 sets the static
 * noMoreData flag, after which onLoadMore only ends the refresh instead of scheduling
 * ShopMyTagNextPageRunnable. The first load starts through ShopMyTagLoadTask in onCreate.
 * onRestart drops the row at the stored lastPosition when ShopDetails left the "delete" action.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.adapter.ShopListAdapter;
import com.talnolin.view.LoadMoreListener;
import com.talnolin.view.ShopMyTagListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShopMyTag extends Activity implements LoadMoreListener {

	static String uidKey = "uid";
	static String successKey = "success";
	static String messageKey = "message";

	/**
	 * Each row map uses these same names as its keys.
	 */
	static String shopsKey = "shops";
	static String shopIdKey = "sid";
	static String shopNameKey = "sname";
	static String shopAddressKey = "saddress";
	static String shopImageKey = "s_img";
	private static String appActionKey = "appAction";
	
	/**
	 * Per-shop integer category flags, copied into each row map.
	 */
	static String isGoodsKey = "is_goods";
	static String isFoodKey = "is_food";
	static String isClothKey = "is_cloth";
	static String isBeautyKey = "is_beauty";
	static String isMedicalKey = "is_medical";
	
	/**
	 * Preference key read in onRestart as the index of the row to drop; a missing value gives -1.
	 */
	private static String lastPositionKey = "lastPosition";
	
	/**
	 * Static, so it is shared by every instance. It is reset to false in onPause, onResume,
	 * onRestart and onDestroy.
	 */
	public static boolean noMoreData = false;

	/**
	 * Advances by the number of shops each page returns and is sent as "start".
	 */
	int startOffset = 0;
	int pageSize = 20;

	private Handler handler;

	JsonRequester apiClient;

	/**
	 * Raw list of HashMap rows, handed to the adapter in bindAdapter.
	 */
	ArrayList shopList;
	ShopListAdapter adapter;

	ShopMyTagListView listView;
	LinearLayout loadingLayout;

	private Button btnShop;

	int userId;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private ImageLoader imageLoader;

	private TalnoLin talnoLin;

	private View.OnClickListener clickListener = new ShopMyTagClickListener(this);

	/**
	 * Builds a new adapter over the same shopList each time, so a changed list shows after
	 * rebinding.
	 */
	final void bindAdapter() {
		adapter = new ShopListAdapter(ShopMyTag.this, shopList);
		listView.setAdapter(adapter);
		ShopListAdapter.refreshListView(listView);
	}

	/**
	 * Resets the page size; the given count is not used.
	 */
	void resetPageSize(int count) {
		pageSize = 20;
	}

	/**
	 * Loads the next page of marked shops into the shop list.
	 */
	void loadShops() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("o", "myTab"));
		params.add(new BasicNameValuePair(uidKey, userId + ""));
		params.add(new BasicNameValuePair("start", startOffset + ""));
		params.add(new BasicNameValuePair("num", pageSize + ""));

		JSONObject response = apiClient.request(
				"http://api.appserver.example/shop.php", "GET", params);
		try {
			int success = response.getInt(successKey);
			String message = response.getString(messageKey);

			switch (success) {
			case 1: {
				JSONArray shops = response.getJSONArray(shopsKey);
				// The offset moves before the rows are read. For example, 0 plus 20 shops gives
				// start=20 on the next request, even if a row below fails to parse.
				startOffset += shops.length();
				for (int index = 0; index < shops.length(); index++) {
					// A missing field throws into the catch: rows already added stay, and the rest
					// of this page is skipped.
					int shopId = shops.getJSONObject(index).getInt(shopIdKey);
					String shopName = shops.getJSONObject(index).getString(
							shopNameKey);
					String shopAddress = shops.getJSONObject(index).getString(
							shopAddressKey);
					String shopImage = shops.getJSONObject(index).getString(
							shopImageKey);
					int isFood = shops.getJSONObject(index).getInt(isFoodKey);
					int isGoods = shops.getJSONObject(index).getInt(isGoodsKey);
					int isCloth = shops.getJSONObject(index).getInt(isClothKey);
					int isBeauty = shops.getJSONObject(index).getInt(
							isBeautyKey);
					int isMedical = shops.getJSONObject(index).getInt(
							isMedicalKey);

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(shopIdKey, shopId);
					map.put(shopNameKey, shopName);
					map.put(shopAddressKey, shopAddress);
					map.put(shopImageKey, shopImage);
					map.put(isFoodKey, isFood);
					map.put(isGoodsKey, isGoods);
					map.put(isClothKey, isCloth);
					map.put(isBeautyKey, isBeauty);
					map.put(isMedicalKey, isMedical);
					shopList.add(map);
				}
				break;
			}
			// Status 3 stops further page loads until the flag is reset.
			case 3:
				noMoreData = true;
				break;
			default:
				Toast.makeText(ShopMyTag.this, message, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	@Override
	public final void onLoadMore() {

		if (noMoreData == false) {
			// The next page is loaded one second later on this activity's handler.
			handler.postDelayed(new ShopMyTagNextPageRunnable(this), 1000);
		} else {

			// With no more data, the list's refresh state is ended at once.
			listView.finishRefresh();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v("ShopMyTag", "========onCreate=======");

		talnoLin = (TalnoLin) getApplicationContext();
		talnoLin.addActivity(this);

		setContentView(R.layout.shop_my_tag);

		apiClient = new JsonRequester(this);

		btnShop = (Button) findViewById(R.id.btn_shop);
		listView = (ShopMyTagListView) findViewById(R.id.list_view_shops);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loadding);

		prefs = ShopMyTag.this.getSharedPreferences("com.talnolin",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		userId = prefs.getInt(uidKey, -1);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_no_userhead).cacheInMemory()
				.cacheOnDisc().build();

		shopList = new ArrayList();

		handler = new Handler();
		listView.setRefreshEnabled(true);
		listView.setListener(this);

		btnShop.setOnClickListener(clickListener);

		// Starts the first page load once the list and its listener are set up.
		new ShopMyTagLoadTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		Log.v("ShopMyTag", "========onDestroy=======");

		super.onDestroy();
		noMoreData = false;
	}

	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;

	}

	@Override
	protected void onPause() {
		Log.v("ShopMyTag", "========onPause=======");

		super.onPause();
		noMoreData = false;
	}

	@Override
	protected void onRestart() {
		Log.v("ShopMyTag", "========onRestart=======");

		super.onRestart();
		noMoreData = false;
		String appAction = prefs.getString(appActionKey, "");
		int lastPosition = prefs.getInt(lastPositionKey, -1);
		// The row is removed only when lastPosition is at least 0 and the stored action is
		// "delete".
		if (lastPosition >= 0 && (appAction.equals("delete") || appAction == "delete" ) ) {
			shopList.remove(lastPosition);
			// Rebinding shows the shortened list, and clearing the action keeps the next restart
			// from removing another row.
			bindAdapter();
			prefsEditor.putString(appActionKey, "");
			prefsEditor.commit();
		}
	}

	@Override
	protected void onResume() {
		Log.v("ShopMyTag", "========onResume=======");

		super.onResume();
		noMoreData = false;
	}

	@Override
	protected void onStart() {
		Log.v("ShopMyTag", "========onStart=======");

		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("ShopMyTag", "========onStop=======");

		// Stops the image loader's pending work while the list is not visible.
		imageLoader.stop();

		super.onStop();
	}

}
