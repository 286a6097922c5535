package com.talnolin.adapter;

import android.view.View;

/**
 * A tap on one cell of the left menu.
 */
final class LeftMenuItemClickListener implements View.OnClickListener {
	private LeftMenuAdapter adapter;
	private final int position;

	LeftMenuItemClickListener(LeftMenuAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The position is fixed when the listener is made; each cell gets its own listener.
		adapter.select(position);
	}
}
