/*
 * Handles a tap on one background row. It records the choice on the activity and redraws the list
 * at the scroll spot that BackgroundScrollListener saved. Then it saves the choice through the
 * adapter.
 */
package com.talnolin.activity;

import android.view.View;

final class BackgroundItemClickListener implements View.OnClickListener {
	private BackgroundAdapter adapter;
	private final int position;

	BackgroundItemClickListener(BackgroundAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.background.selectedBackground = position;
		adapter.background.refreshList();
		// The list is put back at the saved first item and pixel offset, so the refresh does not
		// jump to the top.
		adapter.background.backgroundList.setSelectionFromTop(adapter.background.scrollPosition, adapter.background.scrollTop);
		adapter.saveBackground(position);
	}
}
