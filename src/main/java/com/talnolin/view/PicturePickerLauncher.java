/*
 * Delayed step after the photo click. It closes the sub-menu, then starts the picture picker for a
 * result with request code 1111. This requires the navigation button's context to be an Activity.
 */
package com.talnolin.view;

import android.app.Activity;
import android.content.Intent;

import com.talnolin.activity.PicturePicker;

final class PicturePickerLauncher implements Runnable
{
	private PickPictureClickListener clickListener;

	PicturePickerLauncher(PickPictureClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public final void run()
	{
		clickListener.button.toggleSubMenu();

		// Launch photo picker
		Intent pictureIntent = new Intent(clickListener.button.context, PicturePicker.class);
		((Activity) clickListener.button.context).startActivityForResult(pictureIntent, 1111);
	}
}
