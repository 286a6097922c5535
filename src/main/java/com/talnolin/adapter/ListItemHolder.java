/*
 * Caches the child views of one BlogListAdapter row so that a recycled row need not look them up
 * again. The constructor ignores its adapter argument, and the package-private fields are filled
 * by the adapter.
 */
package com.talnolin.adapter;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnolin.view.LinearLayoutForListView;

public final class ListItemHolder {
	public ListItemHolder(BlogListAdapter  adapter){
		
	}
	ImageView pictureView, gifMarkView,gifImage;
	TextView contentView, usernameView, dateView, deviceView;
LinearLayoutForListView  commentListView;
ImageButton deleteButton;
Button commentButton, likeButton;
LinearLayout mainLayout;
RelativeLayout detailLayout, userLayout;
FrameLayout frameLayout;
}
