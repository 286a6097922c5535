/*
 * Starts UploadPhoto for the album on screen and records the chosen source in the addphoto extra:
 * item 0 sends 2222, any other item sends 1111. The album id goes along as aid.
 */
package com.talnolin.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class PhotoSourceListener implements DialogInterface.OnClickListener {

	private AddPhotoListener parent;

	PhotoSourceListener(AddPhotoListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		if (which == 0) {
			intent.putExtra("addphoto", 2222);
		} else {
			intent.putExtra("addphoto", 1111);
		}
		intent.putExtra("aid", parent.adapter.viewAlbum.albumId);
		intent.setClass(parent.adapter.viewAlbum, UploadPhoto.class);
		parent.adapter.viewAlbum.startActivity(intent);
	}
}
