/*
 * Handles the homepage's header and menu taps: the menu and group buttons snap the scroll view to
 * its left or right menu, and either news entry jumps the blog list to its first item.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class HomepageClickListener implements View.OnClickListener {
	private PersonalHomepage homepage;

	HomepageClickListener(PersonalHomepage homepage) {
		this.homepage = homepage;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_menu:
			homepage.scrollView.snapLeftMenu();
			break;
		case R.id.imgbtn_group:
			homepage.scrollView.snapRightMenu();
			break;
		case R.id.news:
		case R.id.menu_news:
			homepage.blogList.setSelection(0);
			break;
		}
	}
}
