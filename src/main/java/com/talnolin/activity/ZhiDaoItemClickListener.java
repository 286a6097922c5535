/*
 * Opens ZhiDaoDetails for a tapped question, passing its zhidaoid and the user's uid.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ZhiDaoItemClickListener implements AdapterView.OnItemClickListener {
	
	private ZhiDao zhiDao;
	
	ZhiDaoItemClickListener(ZhiDao zhiDao) {
		this.zhiDao = zhiDao;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header
		if(zhiDao.zhidaoList.size() > 0 && position != 0) {
			Log.v("positionsssss", " " + position);
			// The header takes position 0, so the list index is position - 1. For example, tapping
			// position 3 opens zhidaoList item 2.
			HashMap<String, Object> item = (HashMap<String, Object>) zhiDao.zhidaoList.get(position - 1);
			Intent intent = new Intent();
			intent.setClass(zhiDao, ZhiDaoDetails.class);
			Bundle bundle = new Bundle();
			// The cast needs an Integer stored under "zhidaoid"; any other type throws here.
			bundle.putInt("zhidaoid", (Integer) item.get("zhidaoid"));
			bundle.putInt("uid", zhiDao.uid);
			intent.putExtras(bundle);			
			zhiDao.startActivity(intent);
		}
		
	}

}
