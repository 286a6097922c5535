/*
 * Shows goods as image cells in three column layouts inside a pull-to-refresh scroll view,
 * filtered by the "tagid" extra. loadPage fetches one page of 20 and places each item in the
 * shortest column at the image's aspect ratio. It loads the image through Universal Image Loader
 * and sets hasLoadedData once a page is placed. Fields such as page, noMoreData, noMoreMessage and
 * resetData are package-visible, so other classes in the package can drive paging. The last
 * refresh text is kept per user in preferences.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.FlowView;
import com.talnolin.view.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Goods as a waterfall of images in three columns, page by page; the "tagid" extra (a class id)
 * filters them.
 */
public class GoodsWaterfall extends Activity {
	/**
	 * Request code kept with the same value as in GoodsMyTag.
	 */
	static final int REQUEST_DETAILS = 1;

	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int uid;
	boolean noMoreData;
	/**
	 * Holds the message of the last reply whose success was not 1, so it can be shown again later.
	 */
	String noMoreMessage;
	int page = 1;
	int tagId;
	Handler handler;
	SimpleDateFormat dateFormat;
	PullToRefreshScrollView listView;

	/**
	 * Set to true after a page is placed; setHasLoadedData lets other classes in the package clear
	 * it.
	 */
	private boolean hasLoadedData;
	private LinearLayout[] columns;
	private int[] columnHeights;
	private int columnWidth;
	private JsonRequester requestHelper;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	void setHasLoadedData(boolean loaded) {
		hasLoadedData = loaded;
	}

	// 清空各列，从第一页重新开始
	void resetData() {
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		columnHeights = new int[columns.length];
		// page returns to 1; loadPage itself never advances it.
		page = 1;
		noMoreData = false;
	}

	// 获取一页商品，每件放进当前最短的一列
	void loadPage(int page, int tagId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "getGoods"));
		params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		params.add(new BasicNameValuePair("tagid", String.valueOf(tagId)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("num", "20"));
		// A null response shows the network toast and leaves the columns as they were.
		JSONObject json = requestHelper.request("http://api.app-server.example/share.php", "GET", params);
		if (json == null) {
			Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			int success = json.getInt("success");
			if (success == 1) {
				JSONArray goods = json.getJSONArray("goods");
				for (int i = 0; i < goods.length(); i++) {
					JSONObject item = goods.getJSONObject(i);
					// Shortest column wins, and ties go to the lower index; heights {400, 400,
					// 200} pick column 2.
					int column = 0;
					for (int j = 1; j < columns.length; j++) {
						if (columnHeights[j] < columnHeights[column]) {
							column = j;
						}
					}
					// For example, a column width of 360 and a 400x500 image give 360 * 500 / 400
					// = 450. An imgwidth of 0 throws, and the rest of the page is skipped.
					int height = columnWidth * item.getInt("imgheight") / item.getInt("imgwidth");
					FlowView flowView = new FlowView(context);
					flowView.setScaleType(ImageView.ScaleType.FIT_XY);
					flowView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
					flowView.setOnClickListener(new GoodsWaterfallItemClickListener(this, item.getInt("pid")));
					columns[column].addView(flowView);
					columnHeights[column] += height;
					imageLoader.displayImage(item.getString("p_img"), flowView, options,
							new GoodsWaterfallImageLoadListener(this, flowView));
				}
				// Only reached when the whole page is placed; an exception midway leaves the flag
				// unchanged.
				hasLoadedData = true;
			} else {
				// Only success 3 marks the end of data; other codes just show the message.
				noMoreData = success == 3;
				noMoreMessage = json.getString("message");
				Toast.makeText(this, noMoreMessage, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TalnoLin) getApplicationContext()).addActivity(this);
		setContentView(R.layout.goods_waterfall);

		context = this;
		prefs = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		editor = prefs.edit();
		uid = prefs.getInt("uid", -1);
		// A missing extra gives tag id 0.
		tagId = getIntent().getIntExtra("tagid", 0);
		handler = new Handler();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		requestHelper = new JsonRequester(this);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_image)
				.showImageForEmptyUri(R.drawable.pic_loading).cacheInMemory().cacheOnDisc().build();

		columns = new LinearLayout[] { (LinearLayout) findViewById(R.id.column_1),
				(LinearLayout) findViewById(R.id.column_2), (LinearLayout) findViewById(R.id.column_3) };
		// Screen width split evenly with integer division, for example 1080 gives 360.
		columnWidth = CommonUtils.getScreenWidth(this) / columns.length;
		listView = (PullToRefreshScrollView) findViewById(R.id.scroll_view);
		listView.setPullCallback(new GoodsWaterfallScrollListener(this));
		// The key is prefixed with the uid, so each user keeps their own last-refresh text; it is
		// null before the first save.
		listView.setLastUpdated(prefs.getString(uid + "GoodWaterFallLastRefreshTime", null));

		findViewById(R.id.btn_back).setOnClickListener(new GoodsWaterfallBackListener(this));
		findViewById(R.id.btn_mark).setOnClickListener(new GoodsWaterfallTagListener(this));

		resetData();
		loadPage(page, tagId);
	}
}
