/*
 * Holder of an image and a title view for LeftMenuAdapter cells; the adapter argument is not kept.
 */
package com.talnolin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GridViewHolder {
	public ImageView imageView;
	public TextView titleView;

	public GridViewHolder(LeftMenuAdapter adapter) {
	}
}
