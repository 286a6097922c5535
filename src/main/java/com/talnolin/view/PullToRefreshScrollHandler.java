/*
 * Handler for PullToRefreshScrollView scroll checks. On message 1 it calls onLoadMore when the
 * view is within 20 px of the content bottom, hiding a shown header first. Otherwise it calls
 * onRefresh when the view is scrolled to the top and the header is hidden.
 */
package com.talnolin.view;

import android.os.Handler;
import android.os.Message;

final class PullToRefreshScrollHandler extends Handler {
	private PullToRefreshScrollView owner;

	PullToRefreshScrollHandler(PullToRefreshScrollView view) {
		owner = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Near the bottom loads more; at the top refreshes
			if (owner.contentView != null
					&& (owner.contentView.getMeasuredHeight()) - 20 <= owner
							.getScrollY()
							+ owner.getHeight()) {
				if (owner.headerShown) {
					owner.hideHeader();
				}
				owner.pullCallback.onLoadMore();
			} else if (owner.getScrollY() == 0 && !owner.headerShown) {
				owner.pullCallback.onRefresh();
			}
		}
	}
}
