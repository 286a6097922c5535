/*
 * Grid adapter that shows each user map as a square avatar with a name and a check mark driven by
 * its select flag. Avatars with a URL are loaded through the shared Universal Image Loader
 * instance with memory and disk caching; a null or "null" URL shows the ic_no_userhead drawable
 * instead. The cell size is computed once in the constructor from the screen width of the Activity
 * passed as context, and every getView applies it to the avatar.
 */
package com.talnolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.R;
import com.talnolin.view.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class UserGridAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Holds only the row currently being bound; it is reassigned on every getView call.
	 */
	private ImageHolder holder;
	private ArrayList items = null;
	private int itemSize = 0;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions = null;

	private static String userIdKey = "userid";
	private static String userHeadKey = "userhead";
	private static String userNameKey = "username";

	public UserGridAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoader.getInstance();
		this.imageLoader.init(ImageLoaderConfiguration
				.createDefault(this.context));
		this.displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc().build();
		// Splits the screen width minus 45 px into four columns with integer division; e.g. a 480
		// px screen gives (480 - 45) / 4 = 108 px per side.
		this.itemSize = (CommonUtils
				.getScreenWidth((Activity) this.context) - 45) / 4;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new ImageHolder(this);
			convertView = inflater.inflate(R.layout.and_gridview_item, null);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.img_url);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.text_username);
			holder.checkMark = (ImageView) convertView
					.findViewById(R.id.select);
			// store the holder with the view.
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		HashMap item = (HashMap) this.items.get(position);
		// Fresh FrameLayout.LayoutParams on each bind make the avatar itemSize by itemSize pixels,
		// including on recycled cells.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.itemSize, this.itemSize);
		holder.avatarView.setLayoutParams(params);
		// A null item leaves a recycled cell's previous avatar, name and check mark in place, only
		// resized.
		if (item != null) {
			// userid and select must be present as Integer and Boolean; unboxing a missing entry
			// throws a NullPointerException.
			int userid = (Integer) item.get(userIdKey);
			String userhead = (String) item.get(userHeadKey);
			String username = (String) item.get(userNameKey);
			boolean selected = (Boolean) item.get("select");
			if (selected) {
				holder.checkMark.setVisibility(View.VISIBLE);
			} else {
				holder.checkMark.setVisibility(View.GONE);
			}

			// The text "null" counts as no avatar, the same as a null reference.
			if (userhead == null || userhead.equals("null")) {
				holder.avatarView.setImageResource(R.drawable.ic_no_userhead);
			} else {
				// displayImage loads asynchronously into the view using the cache options built in
				// the constructor.
				imageLoader.displayImage(userhead, holder.avatarView,
						displayOptions);
			}
			holder.nameView.setText(username);
		}

		return convertView;
	}

}
