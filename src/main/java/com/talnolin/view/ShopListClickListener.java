package com.talnolin.view;

import android.view.View;

/**
 * Forwards a click on the shop list's footer to its load-more.
 */
final class ShopListClickListener implements View.OnClickListener
{
	/**
	 * Held for the listener's whole life; every tap calls the host's triggerRefresh.
	 */
	private ShopListView host;

	ShopListClickListener(ShopListView listView)
	{
		host = listView;
	}

	@Override
	public final void onClick(View v)
	{
		host.triggerRefresh();
	}
}
