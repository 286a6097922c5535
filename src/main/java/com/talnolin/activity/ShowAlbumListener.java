package com.talnolin.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class ShowAlbumListener implements OnClickListener {

	private ViewPhoto photo;

	ShowAlbumListener(ViewPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final void onClick(View v) {
		photo.albumSpinnerButton.setVisibility(View.VISIBLE);
		photo.newAlbumLayout.setVisibility(View.GONE);
	}
}
