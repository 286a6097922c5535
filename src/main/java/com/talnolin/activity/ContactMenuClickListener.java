/*
 * Routes the menu and group buttons to the matching toggle on the contact screen's sliding view.
 * Other view ids are ignored.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class ContactMenuClickListener implements View.OnClickListener {
	private PrivateLetterContact contact;

	ContactMenuClickListener(PrivateLetterContact contact) {
		this.contact = contact;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_menu:
			contact.scrollView.toggleMenu();
			break;
		case R.id.imgbtn_group:
			contact.scrollView.toggleGroup();
			break;
		default:
			break;
		}
	}
}
