/*
 * Holds a grid cell's ImageView for reuse; the adapter argument is not stored.
 */
package com.talnolin.activity;

import android.widget.ImageView;

public final class PhotoViewHolder {
	ImageView imageView;

	public PhotoViewHolder(PhotoGridAdapter adapter) {
	}
}
