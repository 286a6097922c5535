/*
 * Button handler for ZhiDaoSearch. Back finishes the screen and ask opens AskActivity; other ids
 * are ignored.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

import com.talnolin.R;

final class ZhiDaoSearchClickListener implements View.OnClickListener {

	private ZhiDaoSearch search;
	
	ZhiDaoSearchClickListener(ZhiDaoSearch zhiDaoSearch) {
		this.search = zhiDaoSearch;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_back:
				search.finish();
				break;
			case R.id.btn_ask:
				search.startActivity(new Intent(search, AskActivity.class));
				break;
		}
	}

}
