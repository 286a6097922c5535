/*
 * Handles a tap on an album's add-photo cell by showing a dialog of picture sources with a cancel
 * button. Choosing a source is handed to AddPhotoDialogListener along with the album id captured
 * when the cell was bound.
 */
package com.talnolin.activity;

import android.app.AlertDialog;
import android.view.View;

import com.talnolin.R;

/**
 * 添加图片
 */
final class AddPhotoClickListener implements
		View.OnClickListener {
	
	/**
	 * Package-visible so AddPhotoDialogListener can reach the activity through it.
	 */
	AlbumGridAdapter adapter;
	private final int albumId;
	AddPhotoClickListener(AlbumGridAdapter adapter, int albumId) {
		this.adapter=adapter;
		this.albumId=albumId;
	}

	@Override
	public final void onClick(View v) {
		final android.app.AlertDialog.Builder albumBuilder = new AlertDialog.Builder(
        		this.adapter.userAlbum)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.add_photo)
                .setItems(
                		R.array.select_picture,
                        new AddPhotoDialogListener(this,this.albumId));
        // A null listener means cancel only closes the dialog.
        albumBuilder.setNegativeButton(
        		this.adapter.userAlbum.getResources().getString(
                R.string.cancel), null);
        AlertDialog dialog = albumBuilder.create();
        dialog.show();
	}

}
