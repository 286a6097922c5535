/*
 * Callback with two actions: load more and refresh.
 */
package com.talnolin.view;

public interface PullCallback {
    public void onLoadMore();
    public void onRefresh();
}
