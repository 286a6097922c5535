/*
 * Shows a paged list of shops for one service category picked by the launching intent. onCreate
 * maps the "index" extra (0–11) to a title and a category flag key, then starts a
 * ShopResultLoadTask. loadShops requests the next page with start=offset, num=pageSize and
 * tp=category. It turns each shop into a map appended to shopItems and advances offset by the page
 * length. showShops rebinds a new adapter over shopItems. When the list asks for more, onLoadMore
 * schedules ShopResultNextPageRunnable after one second, unless the static noMoreData flag was
 * raised by a status-3 reply.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShaiXuanResulte extends Activity implements LoadMoreListener {
	
	private TalnoLin app;

	private SharedPreferences prefs;

	private ImageLoader imageLoader;

	private Handler handler;

	private Button shopButton;
	
	private TextView titleView;
	
	JsonRequester httpClient;
	
	ShopListAdapter adapter;

	ArrayList shopItems;
	
	/**
	 * Static, so it is shared by every instance of this activity. It is cleared again in onPause,
	 * onResume and onDestroy.
	 */
	static boolean noMoreData = false;
	
	ShopMyTagListView listView;
	
	LinearLayout loadingLayout;
	
	String category;
	
	/**
	 * These strings serve three roles: field names read from each shop object, keys in each item
	 * map, and the "tp" value naming the chosen category.
	 */
	String shopFlagKey = "is_shop";
	String beautyFlagKey = "is_beauty";
	String fosterageFlagKey = "is_fosterage";
	String medicalFlagKey = "is_medical";
	String trainFlagKey = "is_train";
	String playFlagKey = "is_play";
	String transportFlagKey = "is_transport";
	String photographFlagKey = "is_photograph";
	String dogidFlagKey = "is_dogid";
	String funeralFlagKey = "is_funeral";
	String storeFlagKey = "is_store";
	String otherFlagKey = "is_other";
	
	int uid;
	
	/**
	 * Count of shops received so far, sent as "start". Example: with offset 0, a page of 20 moves
	 * it to 20, so the next request asks from 20.
	 */
	int offset = 0;
	
	int pageSize = 20;
	
	static String UID_KEY = "uid";
	
	static String SUCCESS_KEY = "success";
	
	static String MESSAGE_KEY = "message";
	
	static String SHOPS_KEY = "shops";
	
	static String SID_KEY = "sid";
	
	static String SNAME_KEY = "sname";
	
	static String SADDRESS_KEY = "saddress";
	
	static String SIMG_KEY = "s_img";

	static void resetPageSize(ShaiXuanResulte resulte, int size) {
		resulte.pageSize = 20;
	}

	static void loadShops(ShaiXuanResulte resulte) {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("o", "get"));
		nameValuePairs.add(new BasicNameValuePair(UID_KEY, String.valueOf(resulte.uid)));
		nameValuePairs.add(new BasicNameValuePair("start", String.valueOf(resulte.offset)));
		nameValuePairs.add(new BasicNameValuePair("num", String.valueOf(resulte.pageSize)));
		nameValuePairs.add(new BasicNameValuePair("tp", resulte.category));
		// Any failure reading the reply, including a null result, is caught below and only logged.
		JSONObject jsonObject = resulte.httpClient.makeHttpRequest("http://api.service.example/shop.php", "GET", nameValuePairs);
		try {
			int success = jsonObject.getInt(SUCCESS_KEY);
			// Read before the switch, so a reply without "message" throws even on success and the
			// page is dropped.
			String message = jsonObject.getString(MESSAGE_KEY);
			switch (success) {
			case 1:
				JSONArray shops = jsonObject.getJSONArray(SHOPS_KEY);
				// The offset advances by the full page before the entries are parsed. If an entry
				// throws, the entries before it remain in shopItems while offset already points
				// past the whole page.
				resulte.offset += shops.length();
				for (int i = 0; i < shops.length(); i++) {
					JSONObject shop = shops.getJSONObject(i);
					int sid = shop.getInt(SID_KEY);
					String sname = shop.getString(SNAME_KEY);
					String saddress = shop.getString(SADDRESS_KEY);
					String simg = shop.getString(SIMG_KEY);
					int isShop = shop.getInt(resulte.shopFlagKey);
					int isBeauty = shop.getInt(resulte.beautyFlagKey);
					int isFosterage = shop.getInt(resulte.fosterageFlagKey);
					int isMedical = shop.getInt(resulte.medicalFlagKey);
					int isTrain = shop.getInt(resulte.trainFlagKey);
					int isPlay = shop.getInt(resulte.playFlagKey);
					int isTransport = shop.getInt(resulte.transportFlagKey);
					int isPhotograph = shop.getInt(resulte.photographFlagKey);
					int isDogid = shop.getInt(resulte.dogidFlagKey);
					int isFuneral = shop.getInt(resulte.funeralFlagKey);
					int isStore = shop.getInt(resulte.storeFlagKey);
					int isOther = shop.getInt(resulte.otherFlagKey);
					HashMap item = new HashMap();
					item.put(SID_KEY, sid);
					item.put(SNAME_KEY, sname);
					item.put(SADDRESS_KEY, saddress);
					item.put(SIMG_KEY, simg);
					item.put(resulte.shopFlagKey, isShop);
					item.put(resulte.beautyFlagKey, isBeauty);
					item.put(resulte.fosterageFlagKey, isFosterage);
					item.put(resulte.medicalFlagKey, isMedical);
					item.put(resulte.trainFlagKey, isTrain);
					item.put(resulte.playFlagKey, isPlay);
					item.put(resulte.transportFlagKey, isTransport);
					item.put(resulte.photographFlagKey, isPhotograph);
					item.put(resulte.dogidFlagKey, isDogid);
					item.put(resulte.funeralFlagKey, isFuneral);
					item.put(resulte.storeFlagKey, isStore);
					item.put(resulte.otherFlagKey, isOther);
					resulte.shopItems.add(item);
				}
				break;
			case 3:
				// Status 3 is the server's end-of-data signal. After it, onLoadMore stops
				// scheduling further loads.
				noMoreData = true;
				Toast.makeText(resulte, message, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(resulte, message, Toast.LENGTH_SHORT).show();
				break;
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	static void showShops(ShaiXuanResulte resulte) {
		// A fresh adapter is built over the same growing list each time. After two pages of 20, it
		// shows 40 items.
		resulte.adapter = new ShopListAdapter(resulte, resulte.shopItems);
		resulte.listView.setAdapter(resulte.adapter);
		ShopListAdapter.refreshListView(resulte.listView);
	}
	
	private View.OnClickListener buttonClickListener = new ShopResultClickListener(this);
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("ShopMyTag", "========onCreate=======");
		app = (TalnoLin)getApplicationContext();
		// Registers this activity with the application object.
		app.addActivity(this);
		setContentView(R.layout.shop_my_tag);
		httpClient = new JsonRequester(this);
		shopButton = (Button) findViewById(R.id.btn_shop);
		listView = (ShopMyTagListView) findViewById(R.id.list_view_shops);
		loadingLayout = (LinearLayout)findViewById(R.id.layout_loadding);
		titleView = (TextView) findViewById(R.id.textview_title);
		prefs = getSharedPreferences("com.talnolin", MODE_PRIVATE);
		
		SharedPreferences.Editor spe = prefs.edit();
		uid = prefs.getInt("uid", -1);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_no_userhead).cacheInMemory().cacheOnDisc().build();

		shopItems = new ArrayList();

		handler = new Handler();
		
		listView.setRefreshEnabled(true);
		
		// The list calls onLoadMore on this activity when more rows are wanted.
		listView.setListener(this);
		
		Bundle extras = getIntent().getExtras();
		// Without extras, category stays null and no load starts. For an index outside 0–11, the
		// title is cleared and category stays null, yet the load still starts.
		if(extras!=null){
			int index = extras.getInt("index", 0);
			Resources res = this.getResources();
			switch(index){
			case 0:
				titleView.setText(res.getString(R.string.shop_category));
				category = shopFlagKey;
				break;
			case 1:
				titleView.setText(res.getString(R.string.beauty_category));
				category = beautyFlagKey;
				break;
			case 2:
				titleView.setText(res.getString(R.string.fosterage_category));
				category = fosterageFlagKey;
				break;
			case 3:
				titleView.setText(res.getString(R.string.medical_category));
				category = medicalFlagKey;
				break;
			case 4:
				titleView.setText(res.getString(R.string.train_category));
				category = trainFlagKey;
				break;
			case 5:
				titleView.setText(res.getString(R.string.play_category));
				category = playFlagKey;
				break;
			case 6:
				titleView.setText(res.getString(R.string.transport_category));
				category = transportFlagKey;
				break;
			case 7:
				titleView.setText(res.getString(R.string.photograph_category));
				category = photographFlagKey;
				break;
			case 8:
				titleView.setText(res.getString(R.string.dogid_category));
				category = dogidFlagKey;
				break;
			case 9:
				titleView.setText(res.getString(R.string.funeral_category));
				category = funeralFlagKey;
				break;
			case 10:
				titleView.setText(res.getString(R.string.store_category));
				category = storeFlagKey;
				break;
			case 11:
				titleView.setText(res.getString(R.string.other_category));
				category = otherFlagKey;
				break;
			default:
				titleView.setText(null);
				break;
			}
			new ShopResultLoadTask(this).execute();
		}
		
		shopButton.setOnClickListener(buttonClickListener);
		
	}
	
	protected void onDestroy() {
		Log.v("ShopMyTag", "========onDestroy=======");
		super.onDestroy();
		noMoreData = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and consumes the key event.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		Log.v("ShopMyTag", "========onPause=======");
		super.onPause();
		// Resetting on pause and resume lets paging start again after the user returns to the
		// screen.
		noMoreData = false;
	}

	protected void onRestart() {
		Log.v("ShopMyTag", "========onRestart=======");
		super.onRestart();
	}

	protected void onResume() {
		Log.v("ShopMyTag", "========onResume=======");
		super.onResume();
		noMoreData = false;
	}

	protected void onStart() {
		Log.v("ShopMyTag", "========onStart=======");
		super.onStart();
	}

	protected void onStop() {
		Log.v("ShopMyTag", "========onStop=======");
		// Stops image loading before the activity becomes invisible.
		imageLoader.stop();
		super.onStop();
	}

	@Override
	public final void onLoadMore() {
		if(!noMoreData){
			// Paging continues one second later on the main-thread handler created in onCreate.
			handler.postDelayed(new ShopResultNextPageRunnable(this), 1000);
		}else{
			// When the server has reported the end, the list's loading state is closed at once
			// without a request.
			listView.finishRefresh();
		}
	}

}
