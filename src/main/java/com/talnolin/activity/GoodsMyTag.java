/*
 * Shows the user's marked goods as image cells in three column layouts. loadPage fetches one page
 * of 20 and, for each item, sizes a FlowView to the column width at the image's aspect ratio. It
 * adds the cell to the shortest column and hands the image url to Universal Image Loader.
 * columnHeights holds each column's summed height for that choice; resetData clears it with the
 * views. onCreate, and a details result with "return" 0, both reset and load page 1.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.talnolin.view.LazyScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The goods the user marked, as a waterfall of images in three columns, page by page.
 */
public class GoodsMyTag extends Activity {
	/**
	 * onActivityResult reloads only for results under this request code.
	 */
	static final int REQUEST_DETAILS = 1;

	Context context;
	/**
	 * Set when the server answers success 3, and cleared only by resetData.
	 */
	boolean noMoreData;
	/**
	 * loadPage takes the page as an argument and does not advance this field.
	 */
	int page = 1;
	int tagId;
	LazyScrollView scrollView;

	private int uid;
	private LinearLayout[] columns;
	private int[] columnHeights;
	private int columnWidth;
	private JsonRequester requestHelper;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	// 清空各列，从第一页重新开始
	private void resetData() {
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		// A new zeroed array, one slot per column, so placement starts level.
		columnHeights = new int[columns.length];
		page = 1;
		noMoreData = false;
	}

	// 获取一页收藏的商品，每件放进当前最短的一列
	void loadPage(int page, int tagId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "myTab"));
		params.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		params.add(new BasicNameValuePair("tagid", String.valueOf(tagId)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("num", "20"));
		JSONObject json = requestHelper.request("http://api.app-server.example/share.php", "GET", params);
		// A null response shows the network toast, and the columns stay as they were.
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
					// Picks the shortest column. Ties go to the lower index because the test is
					// strict; for example, heights {500, 300, 300} pick column 1.
					int column = 0;
					for (int j = 1; j < columns.length; j++) {
						if (columnHeights[j] < columnHeights[column]) {
							column = j;
						}
					}
					// Integer math keeps the aspect ratio: a column width of 360 and a 600x800
					// image give 360 * 800 / 600 = 480. An imgwidth of 0 throws
					// ArithmeticException, which ends the page at the catch below.
					int height = columnWidth * item.getInt("imgheight") / item.getInt("imgwidth");
					FlowView flowView = new FlowView(context);
					flowView.setScaleType(ImageView.ScaleType.FIT_XY);
					flowView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
					// The item's pid is captured so a tap opens that good.
					flowView.setOnClickListener(new GoodsMyTagItemClickListener(this, item.getInt("pid")));
					columns[column].addView(flowView);
					// The planned height is added, not a measured one, so placement does not wait
					// for layout or image loading.
					columnHeights[column] += height;
					imageLoader.displayImage(item.getString("p_img"), flowView, options,
							new GoodsMyTagImageLoadListener(this, flowView));
				}
			} else {
				// A success value other than 1 or 3 shows the message but leaves noMoreData false.
				noMoreData = success == 3;
				Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	// 只显示可见区域上下一屏以内的格子
	void flow(int viewportHeight) {
		// Keeps visible only the cells that overlap from one viewport above to one below the
		// visible area. For example, scrollY 2000 and a viewport of 800 keep cells overlapping
		// 1200..3600.
		int top = scrollView.getScrollY() - viewportHeight;
		int bottom = scrollView.getScrollY() + 2 * viewportHeight;
		for (LinearLayout column : columns) {
			for (int i = 0; i < column.getChildCount(); i++) {
				View cell = column.getChildAt(i);
				// INVISIBLE rather than GONE keeps each cell's space, so the columns do not shift.
				cell.setVisibility(cell.getBottom() > top && cell.getTop() < bottom ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TalnoLin) getApplicationContext()).addActivity(this);
		setContentView(R.layout.goods_my_tag);

		context = this;
		// uid is -1 when none is stored.
		uid = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE).getInt("uid", -1);
		requestHelper = new JsonRequester(this);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_image)
				.showImageForEmptyUri(R.drawable.pic_loading).cacheInMemory().cacheOnDisc().build();

		columns = new LinearLayout[] { (LinearLayout) findViewById(R.id.column_1),
				(LinearLayout) findViewById(R.id.column_2), (LinearLayout) findViewById(R.id.column_3) };
		// Integer division, for example a screen width of 1080 gives 360 per column.
		columnWidth = CommonUtils.getScreenWidth(this) / columns.length;
		scrollView = (LazyScrollView) findViewById(R.id.scroll_view);
		scrollView.setScrollListener(new GoodsMyTagScrollListener(this));
		scrollView.setupChild();

		findViewById(R.id.btn_back).setOnClickListener(new GoodsMyTagBackListener(this));

		resetData();
		loadPage(page, tagId);
	}

	// 详情页里取消了收藏，重新载入列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The default of 1 means a result without a "return" extra does not reload.
		if (requestCode == REQUEST_DETAILS && data != null && data.getIntExtra("return", 1) == 0) {
			resetData();
			loadPage(page, tagId);
		}
	}
}
