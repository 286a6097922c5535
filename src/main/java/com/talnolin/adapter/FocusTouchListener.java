/*
 * On any touch of a row, moves focus to the main layout of the adapter's current view holder and
 * collapses the navigation sub-menu if it is open.
 */
package com.talnolin.adapter;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener{
	private HomepageBlogListAdapter adapter;

	FocusTouchListener(HomepageBlogListAdapter adapter){
		this.adapter = adapter;
	}
	public  boolean onTouch(View v, MotionEvent event){
		this.adapter.viewHolder.mainLayout.requestFocus();
		if(adapter.navButton.expanded)
			adapter.navButton.toggleSubMenu();
		// Returning false leaves the touch unconsumed, so the row's click listeners still receive
		// it.
		return false;
	}
}
