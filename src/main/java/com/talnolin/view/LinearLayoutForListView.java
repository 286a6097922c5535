/*
 * LinearLayout that acts as a list. Each adapter setter clears the current rows and adds every
 * adapter item as a direct child, in order, all sharing clickListener. Nothing is recycled, so
 * every row is built and kept at once.
 */
package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talnolin.adapter.CommentListAdapter;
import com.talnolin.adapter.RecentContactAdapter;

public class LinearLayoutForListView extends LinearLayout {

	private OnClickListener clickListener = null;
	
	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public LinearLayoutForListView(Context context) {
		super(context);
	}
	
	public final void setItemAdapter(RecentContactAdapter adapter) {
		// A null adapter leaves the current rows in place.
		if(adapter != null) {
			if(this.getChildCount() > 0) {
				this.removeAllViews();
			}
			int count = adapter.getCount();
			for(int i = 0; i < count; i++) {
				// No convertView is passed, so the adapter must build each row afresh.
				View item = adapter.getView(i, null, null);
				item.setOnClickListener(clickListener);
				this.addView(item, i);
			}
		}
	}
	
	public final void setListItemAdapter(CommentListAdapter adapter) {
		if(adapter != null) {
			if(this.getChildCount() > 0) {
				this.removeAllViews();
			}
			int count = adapter.getCount();
			for(int i = 0; i < count; i++) {
				View item = adapter.getView(i, null, null);
				item.setOnClickListener(clickListener);
				this.addView(item, i);
			}
		}
	}

}
