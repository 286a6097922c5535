/*
 * Routes the menu and group buttons to the matching toggle on the square screen's sliding menu.
 * Other view ids are ignored.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class SquareMenuClickListener implements View.OnClickListener {
	private PublicSquareActivity activity;

	SquareMenuClickListener(PublicSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_menu:
			activity.scrollMenu.toggleMenu();
			break;
		case R.id.imgbtn_group:
			activity.scrollMenu.toggleGroup();
			break;
		default:
			break;
		}
	}
}
