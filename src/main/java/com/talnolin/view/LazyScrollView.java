/*
 * ScrollView that reports every scroll change to a ScrollEdgeListener. Once setupChild finds a
 * content child, it installs a touch listener and a LazyScrollHandler bound to this view.
 * setScrollListener must be called before the view scrolls, because onScrollChanged calls the
 * listener without a null check.
 */
package com.talnolin.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class LazyScrollView extends ScrollView {
	Handler scrollHandler;
	View child;
	private OnTouchListener touchListener;
	ScrollEdgeListener scrollListener;

	public LazyScrollView(Context context) {
		super(context);
		touchListener = new LazyScrollTouchListener(this);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchListener = new LazyScrollTouchListener(this);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchListener = new LazyScrollTouchListener(this);
	}

	public final void setupChild() {
		child = this.getChildAt(0);
		// With no child yet, nothing is installed, and setupChild can be called again once content
		// has been added.
		if (child != null) {
			this.setOnTouchListener(touchListener);
	
			scrollHandler = new LazyScrollHandler(this);
		}
	}

	public final void setScrollListener(ScrollEdgeListener listener) {
		scrollListener = listener;
	}

	@Override
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeHorizontalScrollRange();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrollListener.onScrollChanged();
	}

}
