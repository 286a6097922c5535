/*
 * Binds brand maps to rows. Each row shows the name and goods count, five hot-goods images each
 * with a listener for its goods id, and a label for each keyword with a listener for its keyword
 * id. Images come from the universal-image-loader instance, with a loading picture when a URL is
 * empty. adjustListViewHeight sizes the list to fit all its rows.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Brand rows: name, goods count, five hot goods (a tap opens one) and the brand's keywords (a tap
 * lists their goods).
 */
public final class BrandListAdapter extends BaseAdapter {
	/**
	 * Parallel to HOT_VIEWS: index 2 reads "hot2_img" and "hot2_id" and fills R.id.img_hot2.
	 */
	private static final String[] HOT = { "hot", "hot1", "hot2", "hot3", "hot4" };
	private static final int[] HOT_VIEWS = { R.id.img_hot, R.id.img_hot1, R.id.img_hot2, R.id.img_hot3, R.id.img_hot4 };
	Context context;
	private ArrayList brands;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public BrandListAdapter(Context context, ArrayList brands) {
		this.context = context;
		this.brands = brands;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_image)
				.showImageForEmptyUri(R.drawable.pic_loading).cacheInMemory().cacheOnDisc().build();
	}

	// The list sits in a ScrollView, so it is made as tall as all its rows.
	public final void adjustListViewHeight(ListView listView) {
		// Each row is built afresh and measured without constraints. Three rows of 100 px with a 2
		// px divider give 300 + 2 * 2 = 304.
		int height = 0;
		for (int i = 0; i < getCount(); i++) {
			View row = getView(i, null, listView);
			row.measure(0, 0);
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count - 1, floored at zero for an empty list.
		params.height = height + listView.getDividerHeight() * Math.max(0, getCount() - 1);
		listView.setLayoutParams(params);
	}

	@Override
	public final int getCount() {
		return brands.size();
	}

	@Override
	public final Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.brand_list_item, parent, false);
		}
		HashMap brand = (HashMap) brands.get(position);
		((TextView) v.findViewById(R.id.text_view_brand)).setText((String) brand.get("brandname"));
		((TextView) v.findViewById(R.id.text_view_num)).setText(String.valueOf(brand.get("productnum")));
		for (int i = 0; i < HOT.length; i++) {
			ImageView hot = (ImageView) v.findViewById(HOT_VIEWS[i]);
			imageLoader.displayImage((String) brand.get(HOT[i] + "_img"), hot, options);
			// Each "_id" value must be an Integer; a missing one fails when it is unboxed.
			hot.setOnClickListener(new HotGoodsClickListener(this, (Integer) brand.get(HOT[i] + "_id")));
		}
		LinearLayout keywords = (LinearLayout) v.findViewById(R.id.layout_keywords);
		// A recycled row still holds the previous brand's keywords, so they are cleared before new
		// ones are added.
		keywords.removeAllViews();
		// "keywords" must be a list of maps with "kwname" and "kwid"; a null list throws.
		for (Object keyword : (ArrayList) brand.get("keywords")) {
			TextView keywordView = new TextView(context);
			keywordView.setPadding(0, 4, 16, 4);
			keywordView.setText((String) ((HashMap) keyword).get("kwname"));
			keywordView.setOnClickListener(new KeywordClickListener(this, (Integer) ((HashMap) keyword).get("kwid")));
			keywords.addView(keywordView);
		}
		return v;
	}
}
