/*
 * Asks for confirmation before deleting the photo shown on a ViewPhoto screen. OK hands off to
 * ConfirmDeleteListener and Cancel to CancelDeleteListener.
 */
package com.talnolin.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.talnolin.R;

final class DeletePhotoListener implements OnClickListener {

	/**
	 * Package-visible so ConfirmDeleteListener can reach the screen's ids and request helper.
	 */
	ViewPhoto photo;

	DeletePhotoListener(ViewPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final void onClick(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(photo);

		builder.setTitle(photo.getResources().getString(R.string.system_info));
		builder.setMessage(photo.getResources().getString(
				R.string.confirm_delete));
		builder.setPositiveButton(photo.getResources().getString(R.string.ok),
				new ConfirmDeleteListener(this));
		builder.setNegativeButton(
				photo.getResources().getString(R.string.cancel),
				new CancelDeleteListener(this));
		builder.show();
	}
}
