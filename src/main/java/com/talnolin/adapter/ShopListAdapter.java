/*
 * Binds shop maps to rows with name, address and icon, the icon loaded through the shared
 * universal image loader. Each bind attaches a ShopItemClickListener holding the row position and
 * shop id. The listener reads this adapter's package-visible context when tapped.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shop rows (keys "sid", "sname", "saddress", "s_img"); a tap opens the shop's details.
 */
public final class ShopListAdapter extends BaseAdapter {
	/**
	 * Package-visible because ShopItemClickListener uses it to write preferences and start
	 * ShopDetails.
	 */
	Context context;
	private ArrayList items;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ShopListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance();
		// Re-initialises the library's single ImageLoader with a default configuration on each
		// construction.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_no_userhead).cacheInMemory()
				.cacheOnDisc().build();
	}

	// The lists scroll themselves, so a new layout pass is all they need.
	public static void refreshListView(ListView listView) {
		// Only asks for a new measure and layout of the list. It does not notify the adapter, so
		// changed data does not rebind the rows by itself.
		listView.requestLayout();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// without adding it to the parent.
			v = LayoutInflater.from(context).inflate(R.layout.shop_list_item, parent, false);
		}
		HashMap item = (HashMap) items.get(position);
		((TextView) v.findViewById(R.id.text_view_shop_name)).setText((String) item.get("sname"));
		((TextView) v.findViewById(R.id.text_view_address)).setText((String) item.get("saddress"));
		// Unlike the head images in the other adapters, there is no "null" string check here; the
		// stub image shows while loading.
		imageLoader.displayImage((String) item.get("s_img"), (ImageView) v.findViewById(R.id.img_icon), options);
		// The position and sid are captured per bind, so a recycled row carries the shop it shows
		// now. A missing "sid" throws when unboxed.
		v.setOnClickListener(new ShopItemClickListener(this, position, (Integer) item.get("sid")));
		return v;
	}
}
