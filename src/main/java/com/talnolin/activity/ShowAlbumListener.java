/*
 * Switches from the new-album input back to the album selection button, reversing the last-row
 * pick in AlbumSelectionListener. Both views are captured when the listener is built.
 */
package com.talnolin.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class ShowAlbumListener implements OnClickListener {

	private View albumButton, newAlbumLayout;

	ShowAlbumListener(ViewPhoto photo) {
		this.albumButton = photo.albumSpinnerButton;
		this.newAlbumLayout = photo.newAlbumLayout;
	}

	ShowAlbumListener(UploadPhoto upload) {
		this.albumButton = upload.albumSelectButton;
		this.newAlbumLayout = upload.newAlbumLayout;
	}

	@Override
	public final void onClick(View v) {
		albumButton.setVisibility(View.VISIBLE);
		newAlbumLayout.setVisibility(View.GONE);
	}
}
