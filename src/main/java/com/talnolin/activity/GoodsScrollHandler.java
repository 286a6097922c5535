/*
 * Applies auto-scroll messages on the thread of its Looper. Message 2, sent by
 * GoodsAutoScrollTask, selects activity.position in the gallery; other codes are ignored.
 */
package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;

final class GoodsScrollHandler extends Handler {
	private GoodsActivity activity;

	GoodsScrollHandler(GoodsActivity goodsActivity) {
		activity = goodsActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			activity.galleryView.setSelection(activity.position);
			break;
		default:
			break;
		}
	}
}
