/*
 * Toggles the square screen's side menu on any click, whichever view was tapped.
 */
package com.talnolin.activity;

import android.view.View;

final class SquareMenuToggleListener implements View.OnClickListener {
	private PublicSquareActivity activity;

	SquareMenuToggleListener(PublicSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.scrollMenu.toggleMenu();
	}
}
