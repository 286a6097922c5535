/*
 * Click handler that asks the list view to load more items, whichever view was clicked.
 */
package com.talnolin.view;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener
{
	private UCenterListView host;

	LoadMoreClickListener(UCenterListView listView)
	{
		host = listView;
	}

	@Override
	public final void onClick(View v)
	{
		host.loadMore();
	}
}
