/*
 * Records the header view's height into the list view after a layout pass, then unregisters itself
 * so it runs only once.
 */
package com.talnolin.view;

import android.view.ViewTreeObserver;

final class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private UCenterListView host;

	HeaderHeightListener(UCenterListView listView)
	{
		host = listView;
	}

	@Override
	public final void onGlobalLayout()
	{
		host.headerHeight = host.headerView.getHeight();
		host.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
