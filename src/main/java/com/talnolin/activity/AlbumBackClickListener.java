/*
 * Closes the ViewAlbum screen when the clicked view is btn_menu; clicks from any other view id are
 * ignored.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class AlbumBackClickListener implements View.OnClickListener {
	private ViewAlbum viewAlbum;

	AlbumBackClickListener(ViewAlbum viewAlbum) {
		this.viewAlbum=viewAlbum;
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_menu:
			this.viewAlbum.finish();
			break;
		}
	}

}
