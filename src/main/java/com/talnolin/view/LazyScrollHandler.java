/*
 * Handles message code 1 by checking whether the scroll view sits at its bottom or top and telling
 * the scroll listener.
 */
package com.talnolin.view;

import android.os.Handler;
import android.os.Message;

final class LazyScrollHandler extends Handler
{
	private LazyScrollView scrollView;

	LazyScrollHandler(LazyScrollView scrollView)
	{
		this.scrollView = scrollView;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);

		switch (message.what) {
			case 1:
				// Bottom wins within 20 px. For example, child height 1000, view height 500 and
				// scroll 480 give 980 <= 980. Content shorter than the view also counts as bottom
				// and never reaches the top branch.
				if (scrollView.child.getMeasuredHeight() - 20 <= scrollView.getScrollY() + scrollView.getHeight()) {
					if (scrollView.scrollListener != null) {
						scrollView.scrollListener.onReachBottom();
					}
				}
				else if (scrollView.getScrollY() == 0) {
					if (scrollView.scrollListener != null) {
						scrollView.scrollListener.onReachTop();
					}
				}
				break;

			default:
		}
	}
}
