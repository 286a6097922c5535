/*
 * Handler created by UserHeadDownloadThread; a message with what 0 makes RightMenuView refresh its
 * head image, and other codes are ignored.
 */
package com.talnolin.adapter;

import android.os.Handler;
import android.os.Message;

import com.talnolin.view.RightMenuView;

final class RightMenuHandler extends Handler {
	RightMenuHandler(UserHeadDownloadThread thread) {
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			RightMenuView.refreshHeadImage();
			break;
		}
	}
}
