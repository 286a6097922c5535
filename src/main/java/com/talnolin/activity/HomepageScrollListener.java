/*
 * While the list scrolls, copies the first visible item and the visible count onto the homepage.
 * When scrolling stops, it saves the first visible position and the first child's top offset as
 * "scrollPos" and "scrollTop", so the list position can be restored later.
 */
package com.talnolin.activity;

import android.view.View;
import android.widget.AbsListView;

final class HomepageScrollListener implements AbsListView.OnScrollListener {
	private PersonalHomepage homepage;

	HomepageScrollListener(PersonalHomepage homepage) {
		this.homepage = homepage;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		homepage.firstVisibleItem = firstVisibleItem;
		homepage.visibleItemCount = visibleItemCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// getChildAt(0) is the first child on screen, not adapter item 0.
			View first = homepage.blogList.getChildAt(0);
			homepage.prefsEditor.putInt("scrollPos", homepage.blogList.getFirstVisiblePosition());
			// An empty list has no child, so the offset is 0; a partly scrolled-off row gives a
			// negative top.
			homepage.prefsEditor.putInt("scrollTop", first == null ? 0 : first.getTop());
			homepage.prefsEditor.commit();
		}
	}
}
