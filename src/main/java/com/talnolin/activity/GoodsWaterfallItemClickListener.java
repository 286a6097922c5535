/*
 * Opens GoodsDetails for a waterfall item's pid, started for a result with
 * GoodsWaterfall.REQUEST_DETAILS.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class GoodsWaterfallItemClickListener implements
		android.view.View.OnClickListener {
	private GoodsWaterfall activity;
	private final int pid;

	GoodsWaterfallItemClickListener(GoodsWaterfall goodsWaterfall, int pid) {
		activity = goodsWaterfall;
		this.pid = pid;
	}

	@Override
	public final void onClick(View v) {
		// Refreshes activity.uid from preferences on each click; the value is -1 when no uid is
		// stored.
		activity.uid = activity.prefs.getInt("uid", -1);
		Intent intent = new Intent();
		intent.putExtra("pid", pid);
		// activity.context must be an Activity, because it is cast to start the screen for a
		// result.
		intent.setClass(activity.context, GoodsDetails.class);
		((Activity) activity.context).startActivityForResult(intent,
				GoodsWaterfall.REQUEST_DETAILS);

	}
}
