/*
 * On finger lift, queues an edge check with message code 1 to run 200 ms later, and only when both
 * the child and a listener are set.
 */
package com.talnolin.view;

import android.view.MotionEvent;
import android.view.View;

final class LazyScrollTouchListener implements View.OnTouchListener
{
	private LazyScrollView scrollView;

	LazyScrollTouchListener(LazyScrollView scrollView)
	{
		this.scrollView = scrollView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch(event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (scrollView.child != null && scrollView.scrollListener != null) {
					scrollView.scrollHandler.sendMessageDelayed(scrollView.scrollHandler.obtainMessage(1), 200);
				}
				break;

			default:
		}

		// Returning false leaves the touch unconsumed, so the scroll view still scrolls and
		// flings.
		return false;
	}
}
