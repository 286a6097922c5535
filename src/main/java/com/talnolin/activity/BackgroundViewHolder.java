/*
 * Holds two image view references; the adapter passed to the constructor is not stored.
 */
package com.talnolin.activity;

import android.widget.ImageView;

public final class BackgroundViewHolder {
	ImageView firstImage;
	ImageView secondImage;

	public BackgroundViewHolder(BackgroundAdapter adapter) {
	}
}
