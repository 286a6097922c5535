/*
 * Shows a single-choice dialog of album names for either a ViewPhoto or an UploadPhoto screen,
 * whichever constructor was used. The other field stays null, and a null upload selects the photo
 * side. Picks go to AlbumSelectionListener.
 */
package com.talnolin.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.talnolin.R;

final class AlbumChoiceListener implements OnClickListener {

	ViewPhoto photo;
	UploadPhoto upload;

	AlbumChoiceListener(ViewPhoto photo) {
		this.photo = photo;
	}

	AlbumChoiceListener(UploadPhoto upload) {
		this.upload = upload;
	}

	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(v.getContext())
				.setTitle(
						v.getResources().getString(R.string.select_album))
				.setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(
						upload == null ? photo.albumNames : upload.albumNames,
						UserAlbum.selectedList.indexOf(upload == null ? photo.albumId : upload.albumId),
						new AlbumSelectionListener(this)).setNegativeButton(
						v.getResources().getString(R.string.cancel), null)
				.show();
	}
}
