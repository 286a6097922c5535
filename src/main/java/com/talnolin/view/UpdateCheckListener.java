/*
 * Stores the inverse of the checkbox under "isnotupdate": checked writes false, unchecked writes
 * true.
 */
package com.talnolin.view;

import android.widget.CompoundButton;

final class UpdateCheckListener implements CompoundButton.OnCheckedChangeListener
{
	private UpdateDialog dialog;

	UpdateCheckListener(UpdateDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Reads the checkbox itself rather than the isChecked argument; commit writes the
		// preference synchronously.
		if (dialog.checkBox.isChecked()) {
			dialog.editor.putBoolean("isnotupdate", false);
		} else {
			dialog.editor.putBoolean("isnotupdate", true);
		}
		dialog.editor.commit();
	}
}
