package com.talnolin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Item 0 takes a picture with the camera (request 2222), item 1 picks one from the gallery (1111).
 */
final class PickSourceListener implements DialogInterface.OnClickListener {

	private PicturePicker picker;

	PickSourceListener(PicturePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any item other than 0 opens the gallery, not only item 1.
		if (which == 0) {
			// Results reach the picker's onActivityResult under these request codes. With no
			// EXTRA_OUTPUT given, the camera returns only a small bitmap in the result extras.
			picker.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2222);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			// Accepts images of any type.
			intent.setType("image/*");
			picker.startActivityForResult(intent, 1111);
		}
	}
}
