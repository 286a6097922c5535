package com.talnolin.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class SaveAlbumListener implements OnClickListener {

	private ViewPhoto photo;

	SaveAlbumListener(ViewPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final void onClick(View v) {
		if (photo.albumSpinnerButton.getVisibility() == View.GONE) {
			new CreateAlbumTask2(photo).execute(new String[0]);
		} else {
			new EditPhotoTask(photo).execute(new String[0]);
		}
	}
}
