/*
 * Passes edge and scroll events from the GoodsMyTag scroll view back to the activity. Reaching the
 * bottom loads the next page unless noMoreData is set, and every scroll change reflows the items
 * using the view's measured height.
 */
package com.talnolin.activity;

import android.util.Log;

import com.talnolin.view.ScrollEdgeListener;

final class GoodsMyTagScrollListener implements ScrollEdgeListener {
	private GoodsMyTag activity;

	GoodsMyTagScrollListener(GoodsMyTag myTag) {
		activity = myTag;
	}

	@Override
	public final void onReachTop() {
		Log.v("LazyScroll", "Scroll to top");
	}

	@Override
	public final void onReachBottom() {
		if (!activity.noMoreData) {
			activity.loadPage(++activity.page, activity.tagId);
		}
	}

	@Override
	public final void onScrollChanged() {
		activity.flow(activity
				.scrollView.getMeasuredHeight());
	}

}
