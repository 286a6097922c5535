package com.talnolin.activity;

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
		}
	}

}
