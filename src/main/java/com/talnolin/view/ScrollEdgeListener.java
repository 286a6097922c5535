package com.talnolin.view;

/**
 * Edge callbacks for LazyScrollView.
 */
public abstract interface ScrollEdgeListener
{
	public abstract void onReachTop();

	public abstract void onReachBottom();

	public abstract void onScrollChanged();
}
