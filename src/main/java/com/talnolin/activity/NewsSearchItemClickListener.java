package com.talnolin.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row taps of the news results. The app has no news detail screen, so a tap opens nothing; the
 * row already shows the news text.
 */
final class NewsSearchItemClickListener implements AdapterView.OnItemClickListener {
	
	private NewsSearch search;
	
	NewsSearchItemClickListener(NewsSearch search) {
		this.search = search;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
