/*
 * Plain field holder for the views of one blog row. The adapter that creates it assigns the views.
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

public final class ItemViewHolder {
	/**
	 * The adapter argument is not stored, and every field stays null until the creator assigns it.
	 */
	public ItemViewHolder(HomepageBlogListAdapter adapter) {
	}
	TextView dateView, timeView, contentView;
	ImageButton deleteButton;
	ImageView pictureView, gifMarkView;
	Button commentButton, likeButton;
	LinearLayoutForListView commentList;
	LinearLayout mainLayout;
	RelativeLayout detailLayout;
	FrameLayout frameLayout;
}
