/*
 * Callbacks a list fires for pull-to-refresh and for loading more items.
 */
package com.talnolin.view;

public interface PullRefreshListener {
	public void onRefresh();

	public void onLoadMore();
}
