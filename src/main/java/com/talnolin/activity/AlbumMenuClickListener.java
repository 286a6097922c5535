/*
 * Routes taps from the two title-bar buttons to the activity's scroll view: imgbtn_menu snaps to
 * the left menu, imgbtn_group to the right one, and other ids do nothing.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class AlbumMenuClickListener implements View.OnClickListener {
	private UserAlbum userAlbum;

	AlbumMenuClickListener(UserAlbum userAlbum) {
		this.userAlbum=userAlbum;
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()){
		case R.id.imgbtn_menu:
			this.userAlbum.scrollView.snapLeftMenu();
			break;
		case R.id.imgbtn_group:
			this.userAlbum.scrollView.snapRightMenu();
			break;
		}
	}

}
