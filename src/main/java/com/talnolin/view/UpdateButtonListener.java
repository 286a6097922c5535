/*
 * Update button handler. It registers the download-complete receiver, starts the download and
 * closes the dialog. For a normal update it also stores a flag.
 */
package com.talnolin.view;

import android.content.IntentFilter;
import android.view.View;

final class UpdateButtonListener implements View.OnClickListener
{
	private UpdateDialog dialog;

	UpdateButtonListener(UpdateDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.installReceiver = new DownloadCompleteReceiver(dialog);
		// Registered before the download is enqueued, so the completion broadcast cannot arrive
		// unobserved.
		dialog.context.registerReceiver(dialog.installReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
		dialog.startDownload();
		dialog.dismiss();

		// 普通升级不再提醒更新
		if (dialog.forceUpdate == 0) {
			dialog.editor.putBoolean("isnotupdate", true);
			dialog.editor.commit();
		}
	}
}
