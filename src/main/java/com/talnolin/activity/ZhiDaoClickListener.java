/*
 * Button handler for ZhiDao. Back finishes the screen and ask opens AskActivity. Search copies the
 * box text into zhiDao.keyword and opens ZhiDaoSearch with it under "key".
 */
package com.talnolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnolin.R;

final class ZhiDaoClickListener implements View.OnClickListener {

	private ZhiDao zhiDao;
	
	ZhiDaoClickListener(ZhiDao zhiDao) {
		this.zhiDao = zhiDao;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_back:
				zhiDao.finish();
				break;
				
			case R.id.btn_search:
				zhiDao.keyword = zhiDao.searchBox.getText().toString();
				// The text of an empty box has length 0, so nothing opens. The keyword field is
				// still overwritten with the empty string.
				if(zhiDao.keyword != null && zhiDao.keyword.length() > 0) {
					Intent intent = new Intent();
					intent.setClass(zhiDao, ZhiDaoSearch.class);
					
					Bundle bundle = new Bundle();
					bundle.putString("key", zhiDao.keyword);
					intent.putExtras(bundle);
					
					zhiDao.startActivity(intent);
				}
				break;
				
			case R.id.btn_ask:
				zhiDao.startActivity(new Intent(zhiDao, AskActivity.class));
				break;
		}
		
	}

}
