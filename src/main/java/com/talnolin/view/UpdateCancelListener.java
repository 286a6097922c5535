/*
 * Cancel button handler that only dismisses the update dialog and stores nothing.
 */
package com.talnolin.view;

import android.view.View;

final class UpdateCancelListener implements View.OnClickListener
{
	private UpdateDialog dialog;

	UpdateCancelListener(UpdateDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
