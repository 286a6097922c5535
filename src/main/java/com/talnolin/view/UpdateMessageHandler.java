/*
 * Shows the install-failure toast for message code 3, which installApk sends when the file fails
 * its checks; other codes are ignored.
 */
package com.talnolin.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UpdateMessageHandler extends Handler
{
	private UpdateDialog dialog;

	UpdateMessageHandler(UpdateDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);

		switch (message.what) {
			case 3:
				Toast.makeText(dialog.context, "安装新版本失败", 2).show();
				break;
			default:
		}
	}
}
