package com.talnolin.activity;

import android.content.DialogInterface;
import android.view.View;

final class AlbumSelectionListener implements
		DialogInterface.OnClickListener {

	private AlbumChoiceListener owner;

	AlbumSelectionListener(AlbumChoiceListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which < owner.photo.albumNames.length - 1) {
			owner.photo.albumId = UserAlbum.selectedList.get(which);
			owner.photo.albumSpinnerButton
					.setText(owner.photo.albumNames[which]);
		} else {
			// the last entry switches to entering a new album
			owner.photo.albumSpinnerButton.setVisibility(View.GONE);
			owner.photo.newAlbumLayout.setVisibility(View.VISIBLE);
		}
		dialog.dismiss();
	}
}
