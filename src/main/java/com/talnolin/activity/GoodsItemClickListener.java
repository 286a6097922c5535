/*
 * Opens GoodsDetails for the ad clicked in the GoodsActivity gallery, passing that ad's pid.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	private GoodsActivity activity;

	GoodsItemClickListener(GoodsActivity goodsActivity) {
		activity = goodsActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The gallery position can run past the ad count, so it is wrapped: with adCount 3,
		// position 7 reads adList[1]. adCount must be above zero.
		int pid = (Integer) ((HashMap) activity.adList.get(position % activity.adCount)).get(
				"pid");
		Intent intent = new Intent();
		intent.putExtra("pid", pid);
		intent.setClass(activity, GoodsDetails.class);
		activity.startActivity(intent);
	}
}
