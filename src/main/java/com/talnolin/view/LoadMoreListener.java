package com.talnolin.view;

/**
 * Callback of the lists whose footer loads the next page.
 */
public interface LoadMoreListener {
	/**
	 * Called once per release past the footer threshold; the list stays loading until
	 * finishRefresh.
	 */
	public void onLoadMore();
}
