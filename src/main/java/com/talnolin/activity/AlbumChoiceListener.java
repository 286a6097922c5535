package com.talnolin.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.talnolin.R;

final class AlbumChoiceListener implements OnClickListener {

	ViewPhoto photo;

	AlbumChoiceListener(ViewPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(photo)
				.setTitle(
						photo.getResources().getString(R.string.select_album))
				.setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(
						photo.albumNames,
						UserAlbum.selectedList.indexOf(photo.albumId),
						new AlbumSelectionListener(this)).setNegativeButton(
						photo.getResources().getString(R.string.cancel), null)
				.show();
	}
}
