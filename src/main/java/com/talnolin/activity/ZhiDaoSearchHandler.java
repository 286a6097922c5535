/*
 * Shows search.message as a toast for every message it gets. The message's fields are ignored, so
 * message must be set before sending.
 */
package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ZhiDaoSearchHandler extends Handler {

	private ZhiDaoSearch search;
	
	ZhiDaoSearchHandler(ZhiDaoSearch zhiDaoSearch) {
		this.search = zhiDaoSearch;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		Toast.makeText(search, search.message, Toast.LENGTH_SHORT).show();
		
	}

}
