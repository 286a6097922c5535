/*
 * Opens a dialog on click that asks where a new photo for the album should come from.
 * PhotoSourceListener handles the chosen item and reads the adapter held here.
 */
package com.talnolin.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.talnolin.R;

final class AddPhotoListener implements OnClickListener {

	PhotoGridAdapter adapter;

	AddPhotoListener(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(adapter.viewAlbum)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.add_photo)
				.setItems(R.array.select_picture, new PhotoSourceListener(this))
				.setNegativeButton(
						adapter.viewAlbum.getResources().getString(
								R.string.cancel), null).show();
	}
}
