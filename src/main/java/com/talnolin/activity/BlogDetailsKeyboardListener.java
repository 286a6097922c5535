/*
 * Uses PullRefreshListener callbacks as keyboard signals. onRefresh marks the soft keyboard as
 * shown on BlogDetails and onLoadMore marks it hidden; BlogDetailsTitleTouchListener reads that
 * flag.
 */
package com.talnolin.activity;

import com.talnolin.view.PullRefreshListener;

final class BlogDetailsKeyboardListener implements PullRefreshListener {
	private BlogDetails details;
	
	BlogDetailsKeyboardListener(BlogDetails blogDetails) {
		details = blogDetails;
	}

	@Override
	public final void onRefresh() {
		details.keyboardShown = true;
	}

	@Override
	public final void onLoadMore() {
		details.keyboardShown = false;
	}

}
