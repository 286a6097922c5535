/*
 * Saves the Withme list's scroll place to its preferences. When scrolling stops, it stores the
 * first visible position under scrollPos. On every scroll-state change while blogList is set, it
 * stores the first child's top offset under scrollTop, using 0 when no child is laid out.
 */
package com.talnolin.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class ScrollPositionListener implements OnScrollListener {

	ScrollPositionListener(Withme withme) {
		this.withme = withme;
	}

	private Withme withme;

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

			withme.scrollPosition = withme.listView.getFirstVisiblePosition();
			withme.preferencesEditor.putInt("scrollPos", withme.scrollPosition);
			withme.preferencesEditor.commit();
		}
		if (withme.blogList != null) {
			View v = withme.listView.getChildAt(0);
			withme.scrollTop = (v == null) ? 0 : v.getTop();
			withme.preferencesEditor.putInt("scrollTop", withme.scrollTop);
			withme.preferencesEditor.commit();
		}
	}
}
