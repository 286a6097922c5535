package com.talnolin.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancelling the source dialog closes the picker with no picture.
 */
final class PickerCancelListener implements DialogInterface.OnCancelListener {

	private PicturePicker picker;

	PickerCancelListener(PicturePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// The result must be set before finish, or the caller may not receive it.
		picker.setResult(Activity.RESULT_CANCELED);
		picker.finish();
	}
}
