/*
 * Timer tick that moves the GoodsActivity gallery one item ahead. It stores the selected position
 * plus one in activity.position and sends message 2, which GoodsScrollHandler applies.
 */
package com.talnolin.activity;

import android.os.Message;

import java.util.TimerTask;

final class GoodsAutoScrollTask extends TimerTask {
	private GoodsActivity activity;

	GoodsAutoScrollTask(GoodsActivity goodsActivity) {
		activity = goodsActivity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 2;
		activity.position = activity.galleryView.getSelectedItemPosition();
		activity.position++;
		activity.messageHandler.sendMessage(message);
	}
}
