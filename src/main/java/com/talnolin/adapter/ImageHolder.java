/*
 * Holds the check mark, avatar and name views of one UserGridAdapter item; the adapter argument is
 * not kept.
 */
package com.talnolin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageHolder {
	public ImageHolder(UserGridAdapter  adapter){
		
	}
	ImageView checkMark, avatarView;
	TextView nameView;
}
