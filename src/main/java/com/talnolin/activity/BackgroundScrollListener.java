/*
 * Records where the background list is scrolled so that a later refresh can return to it. The
 * position and the offset are read from the list and stored on the activity.
 */
package com.talnolin.activity;

import android.view.View;
import android.widget.AbsListView;

final class BackgroundScrollListener implements AbsListView.OnScrollListener {
	private SetPersonalBackground background;

	BackgroundScrollListener(SetPersonalBackground background) {
		this.background = background;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		int position = 0;
		// Remember the scroll position so it can be restored after a refresh
		if (scrollState == SCROLL_STATE_IDLE) {
			// The first visible item is stored only once scrolling stops.
			background.scrollPosition = background.backgroundList.getFirstVisiblePosition();
		}
		// The offset is updated on every state change while an adapter exists. It is the top of
		// child 0, which is 0 or negative when the item is partly scrolled off, and it falls back
		// to 0 when the list has no children. Example: first item 3 with top -40 is later restored
		// to item 3 with 40 px hidden.
		if (background.backgroundAdapter != null) {
			View v = background.backgroundList.getChildAt(0);
			background.scrollTop = v == null ? position : v.getTop();
		}
	}
}
