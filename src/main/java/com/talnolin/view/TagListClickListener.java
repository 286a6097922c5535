/*
 * Click handler that triggers a refresh of the tag list view, whichever view was clicked.
 */
package com.talnolin.view;

import android.view.View;

final class TagListClickListener implements View.OnClickListener
{
	private ShopMyTagListView host;

	TagListClickListener(ShopMyTagListView listView)
	{
		host = listView;
	}

	@Override
	public final void onClick(View v)
	{
		host.triggerRefresh();
	}
}
