/*
 * Row view cache that LoadingGalleryAdapter.getView fills once per inflated row and stores as its
 * tag.
 */
package com.talnolin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GalleryViewHolder {
	ImageView imageView;
	TextView titleView;
	TextView contentView;

	public GalleryViewHolder(LoadingGalleryAdapter adapter) {
	}
}
