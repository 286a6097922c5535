/*
 * Feeds the prize gallery with one square image cell per URL. The images come from
 * CachedImageLoader using its "mid" variant.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The lottery's prize gallery: one cell per prize image, read from the image cache where the
 * lottery saved it.
 */
public final class GalleryAdapter extends BaseAdapter {
	private Context context;
	private String[] urls;
	private CachedImageLoader loader;

	public GalleryAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
		loader = new CachedImageLoader(context);
	}

	@Override
	public final int getCount() {
		return urls.length;
	}

	@Override
	public final Object getItem(int position) {
		return urls[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused; each call builds a fresh ImageView.
		ImageView imageView = new ImageView(context);
		// Converts 90 dp to pixels, rounded to nearest. For example, a density of 2.0 gives 180 +
		// 0.5, which truncates to 180 px.
		int size = (int) (context.getResources().getDisplayMetrics().density * 90 + 0.5f);
		imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Loads the image into the view; "mid" is the variant key that CachedImageLoader takes.
		loader.loadImage(urls[position], imageView, "mid");
		return imageView;
	}
}
