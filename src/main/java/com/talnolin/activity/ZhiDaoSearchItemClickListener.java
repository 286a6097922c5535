/*
 * Opens ZhiDaoDetails for a tapped search result with its zhidaoid and the user id. Unlike
 * ZhiDaoItemClickListener, it uses position as the index directly, with no header offset.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ZhiDaoSearchItemClickListener implements AdapterView.OnItemClickListener {
	
	private ZhiDaoSearch search;
	
	ZhiDaoSearchItemClickListener(ZhiDaoSearch search) {
		this.search = search;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An empty result list makes taps do nothing.
		if(search.items.size() > 0) {
			Log.v("positionsssss", " " + position);
			HashMap<String, Object> item = (HashMap<String, Object>) search.items.get(position);
			Intent intent = new Intent();
			intent.setClass(search, ZhiDaoDetails.class);
			Bundle bundle = new Bundle();
			// The cast needs an Integer stored under "zhidaoid"; any other type throws here.
			bundle.putInt("zhidaoid", (Integer) item.get("zhidaoid"));
			bundle.putInt("uid", search.userId);
			intent.putExtras(bundle);			
			search.startActivity(intent);
		}
		
	}

}
