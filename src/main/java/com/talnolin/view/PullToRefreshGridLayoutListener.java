/*
 * Global layout listener that only unregisters itself on its first call, so it fires at most once.
 */
package com.talnolin.view;

import android.view.ViewTreeObserver;

final class PullToRefreshGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private PullToRefreshGridView owner;

	PullToRefreshGridLayoutListener(PullToRefreshGridView view) {
		owner = view;
	}

	@Override
	public final void onGlobalLayout() {
		owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
