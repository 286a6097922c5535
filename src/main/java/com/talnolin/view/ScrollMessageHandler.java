/*
 * Applies the index the auto-scroll task stores. Message code 2 selects that gallery item, and
 * other codes do nothing.
 */
package com.talnolin.view;

import android.os.Handler;
import android.os.Message;

final class ScrollMessageHandler extends Handler
{
	private ShopHeaderView host;

	ScrollMessageHandler(ShopHeaderView header)
	{
		host = header;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);

		switch (message.what) {
			case 2:
				host.gallery.setSelection(host.currentIndex); // Move the gallery to the current index
				break;

			default:
		}
	}
}
