/*
 * Final reveal step for MenuHorizontalScrollView: scrolls the owner by snapOffset, then makes the
 * scroller and both menus visible, already in position.
 */
package com.talnolin.ui;

import android.view.View;

final class ShowViewsRunnable implements Runnable {
	private ScrollInitListener listener;

	ShowViewsRunnable(ScrollInitListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.owner.scrollView
				.scrollBy(listener.owner.snapOffset, 0);
		listener.owner.scrollView.setVisibility(View.VISIBLE);
		listener.owner.leftMenu.setVisibility(View.VISIBLE);
		listener.owner.rightMenu.setVisibility(View.VISIBLE);
	}
}
