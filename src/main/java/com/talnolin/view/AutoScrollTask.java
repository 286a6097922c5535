/*
 * Timer task that asks the header's handler, with message code 2, to move the gallery one item
 * past its current selection.
 */
package com.talnolin.view;

import android.os.Message;

import java.util.TimerTask;

final class AutoScrollTask extends TimerTask
{
	private ShopHeaderView host;

	AutoScrollTask(ShopHeaderView header)
	{
		host = header;
	}

	@Override
	public final void run()
	{
		Message message = new Message();
		message.what = 2;
		// Stores the selected position plus one, so a selection of 3 leaves currentIndex at 4 for
		// the handler to select.
		host.currentIndex = host.gallery.getSelectedItemPosition();
		host.currentIndex++;
		host.rotateHandler.sendMessage(message);
	}
}
