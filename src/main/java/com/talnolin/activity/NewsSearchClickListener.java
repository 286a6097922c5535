/*
 * Click listener for NewsSearch: only the back button is handled, closing the screen, and any
 * other view id is ignored.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class NewsSearchClickListener implements View.OnClickListener {

	private NewsSearch search;
	
	NewsSearchClickListener(NewsSearch newsSearch) {
		this.search = newsSearch;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_back:
				search.finish();
				break;
		}
	}

}
