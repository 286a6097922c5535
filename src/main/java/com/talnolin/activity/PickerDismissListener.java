package com.talnolin.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The cancel button of the source dialog closes the picker with no picture.
 */
final class PickerDismissListener implements DialogInterface.OnClickListener {

	private PicturePicker picker;

	PickerDismissListener(PicturePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Same as a cancel: the result is set before finish, so the caller gets RESULT_CANCELED.
		picker.setResult(Activity.RESULT_CANCELED);
		picker.finish();
	}
}
