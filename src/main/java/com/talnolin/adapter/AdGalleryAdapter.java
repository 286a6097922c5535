/*
 * Feeds a Gallery with image views for a list of ad maps. It reports a near-endless count so the
 * gallery can scroll without end, while getItem wraps each position back onto the real list.
 * Images come from the shared universal-image-loader instance, with a stub picture shown until
 * loading ends and with memory and disc caching.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Endless ad gallery: the ads (key "img_ad") repeat, so position % ads is the ad shown; no ads, no
 * items.
 */
public final class AdGalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList ads;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public AdGalleryAdapter(Context context, ArrayList ads) {
		this.context = context;
		this.ads = ads;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_image)
				.cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public final int getCount() {
		// An empty list must report zero, because otherwise getItem would take a position modulo a
		// size of zero.
		return ads.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public final Object getItem(int position) {
		// With three ads, position 7 maps to 7 % 3 = 1, which is the second ad.
		return ads.get(position % ads.size());
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Recycled views keep their scale type and layout, so only new views are set up.
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
		}
		// Each item must be a HashMap whose "img_ad" value is the image URL string.
		imageLoader.displayImage((String) ((HashMap) getItem(position)).get("img_ad"), imageView, options);
		return imageView;
	}
}
