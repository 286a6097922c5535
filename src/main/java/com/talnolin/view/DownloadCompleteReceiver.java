package com.talnolin.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Installs the downloaded apk when the update dialog's download completes, then stops listening.
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver
{
	private UpdateDialog dialog;

	public DownloadCompleteReceiver(UpdateDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		dialog.installApk(dialog.apkFile);
		// Unregisters through the dialog's context, so this receiver installs at most once.
		dialog.context.unregisterReceiver(this);
	}
}
