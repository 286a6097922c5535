/*
 * Opens GoodsDetails for the pid fixed at construction, started for a result with
 * GoodsMyTag.REQUEST_DETAILS.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class GoodsMyTagItemClickListener implements
		android.view.View.OnClickListener {
	private final int pid;
	private GoodsMyTag activity;

	GoodsMyTagItemClickListener(GoodsMyTag myTag, int pid) {
		activity = myTag;
		this.pid = pid;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("pid", pid);
		// activity.context must be an Activity, since it is cast in order to start the screen for
		// a result.
		intent.setClass(activity.context, GoodsDetails.class);
		((Activity) activity.context).startActivityForResult(intent,
				GoodsMyTag.REQUEST_DETAILS);
	}

}
