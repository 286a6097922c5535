/*
 * Records the main-layout width of the adapter's current row once, in adapter.imageWidth and under
 * "imgdisplaywidth" in preferences, just before a draw.
 */
package com.talnolin.adapter;

import android.view.ViewTreeObserver;

final class WidthCaptureListener implements ViewTreeObserver.OnPreDrawListener {
	private HomepageBlogListAdapter adapter;

	WidthCaptureListener(HomepageBlogListAdapter adapter) {
		this.adapter = adapter;
	}

	public final boolean onPreDraw() {
		// While the stored width stays 0, for example because the layout is not yet measured, each
		// pre-draw tries again.
		if (adapter.imageWidth == 0) {

			adapter.imageWidth = adapter.viewHolder.mainLayout.getWidth();
			adapter.prefsEditor.putInt("imgdisplaywidth",
					adapter.imageWidth);
			adapter.prefsEditor.commit();
		}
		// Returning true lets the pending draw proceed.
		return true;
	}
}
