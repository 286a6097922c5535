/*
 * Holds a thumbnail cell's ImageView, stored as the view's tag; the constructor ignores its
 * argument.
 */
package com.talnolin.activity;

import android.widget.ImageView;

public final class ImageHolder {
	
	public ImageHolder(AlbumGridAdapter albumAdapter){
	}

	ImageView imageView;
}
