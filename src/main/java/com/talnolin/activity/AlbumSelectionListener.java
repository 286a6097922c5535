/*
 * Applies a pick from the album list to the screen the owning AlbumChoiceListener serves. It
 * either stores the chosen album id and label, or swaps the album button for the new-album input.
 */
package com.talnolin.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

final class AlbumSelectionListener implements
		DialogInterface.OnClickListener {

	private AlbumChoiceListener owner;

	AlbumSelectionListener(AlbumChoiceListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String[] albumNames = owner.upload == null ? owner.photo.albumNames : owner.upload.albumNames;
		Button albumButton = owner.upload == null ? owner.photo.albumSpinnerButton : owner.upload.albumSelectButton;
		// Every row except the last maps by index into UserAlbum.selectedList. With four names,
		// rows 0 to 2 pick albums and row 3 opens the new-album layout.
		if (which < albumNames.length - 1) {
			if (owner.upload == null) {
				owner.photo.albumId = (Integer) UserAlbum.selectedList.get(which);
			} else {
				owner.upload.albumId = (Integer) UserAlbum.selectedList.get(which);
			}
			albumButton.setText(albumNames[which]);
		} else {
			// the last entry switches to entering a new album
			albumButton.setVisibility(View.GONE);
			(owner.upload == null ? owner.photo.newAlbumLayout : owner.upload.newAlbumLayout).setVisibility(View.VISIBLE);
		}
		dialog.dismiss();
	}
}
