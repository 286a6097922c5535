/*
 * One-shot global layout listener: once layout has run, it copies the scroll view's header height
 * into headerHeight, then removes itself so it runs only once.
 */
package com.talnolin.view;

import android.view.ViewTreeObserver;

final class PullToRefreshScrollHeightListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	private PullToRefreshScrollView owner;
	
	PullToRefreshScrollHeightListener(PullToRefreshScrollView view) {
		owner = view;
	}

	@Override
	public final void onGlobalLayout() {
		owner.headerHeight = owner.headerView.getHeight();
		owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
