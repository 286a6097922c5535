/*
 * Shows NewsSearch's current message text as a short toast for every message, whatever its what
 * value, so message must be set before one is sent.
 */
package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class NewsSearchHandler extends Handler {

	private NewsSearch search;
	
	NewsSearchHandler(NewsSearch newsSearch) {
		this.search = newsSearch;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		Toast.makeText(search, search.message, Toast.LENGTH_SHORT).show();
	}

}
