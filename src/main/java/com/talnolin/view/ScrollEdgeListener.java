/*
 * Callbacks for reaching the top or bottom of a scroll view and for scroll changes.
 */
package com.talnolin.view;

public interface ScrollEdgeListener
{
	public void onReachTop();

	public void onReachBottom();

	public void onScrollChanged();
}
