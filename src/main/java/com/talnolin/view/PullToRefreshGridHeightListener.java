/*
 * One-shot global layout listener: once layout has run, it copies the grid's header height into
 * headerHeight, then removes itself so later layouts leave the value alone.
 */
package com.talnolin.view;

import android.view.ViewTreeObserver;

final class PullToRefreshGridHeightListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	private PullToRefreshGridView owner;
	
	PullToRefreshGridHeightListener(PullToRefreshGridView view) {
		owner = view;
	}

	@Override
	public final void onGlobalLayout() {
		owner.headerHeight = owner.headerView.getHeight();
		owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
