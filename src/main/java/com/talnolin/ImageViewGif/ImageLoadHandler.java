package com.talnolin.ImageViewGif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the progress of one image load on the main thread: message 0 start, 1 success with the
 * bytes, 2 failure with the exception.
 */
public abstract class ImageLoadHandler extends Handler {
	protected final String src;

	public ImageLoadHandler(String src) {
		// Bound to the main looper, so the callbacks run on the UI thread whichever thread sends
		// the messages.
		super(Looper.getMainLooper());
		this.src = src;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			onLoadStart();
			break;
		case 1:
			onLoadSuccess((byte[]) msg.obj);
			break;
		case 2:
			onLoadFailed((Exception) msg.obj);
			// Any other message code is ignored.
			break;
		}
	}

	protected void onLoadStart() {
	}

	protected void onLoadFailed(Exception e) {
	}

	protected void onLoadSuccess(byte[] data) {
	}
}
