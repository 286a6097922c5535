/*
 * Saves the album choice for whichever screen the constructor set, UploadPhoto or ViewPhoto. A
 * hidden album button means the new-album input is showing, so CreateAlbumTask or
 * CreateAlbumAndMoveTask runs. Otherwise UploadPhotoTask or EditPhotoTask uses the selected album.
 */
package com.talnolin.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class SaveAlbumListener implements OnClickListener {

	private ViewPhoto photo;
	private UploadPhoto upload;

	SaveAlbumListener(ViewPhoto photo) {
		this.photo = photo;
	}

	SaveAlbumListener(UploadPhoto upload) {
		this.upload = upload;
	}

	@Override
	public final void onClick(View v) {
		if (upload != null) {
			if (upload.albumSelectButton.getVisibility() == View.GONE) {
				new CreateAlbumTask(upload).execute();
			} else {
				new UploadPhotoTask(upload).execute();
			}
		} else if (photo.albumSpinnerButton.getVisibility() == View.GONE) {
			new CreateAlbumAndMoveTask(photo).execute(new String[0]);
		} else {
			new EditPhotoTask(photo).execute(new String[0]);
		}
	}
}
