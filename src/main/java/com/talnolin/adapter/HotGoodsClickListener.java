/*
 * Starts GoodsDetails for one product, passing its id as the "pid" extra.
 */
package com.talnolin.adapter;

import android.content.Intent;
import android.view.View;

import com.talnolin.activity.GoodsDetails;

/**
 * Opens the details of one of a brand's hot goods.
 */
final class HotGoodsClickListener implements View.OnClickListener {
	private BrandListAdapter owner;
	private final int pid;

	HotGoodsClickListener(BrandListAdapter owner, int pid) {
		this.owner = owner;
		this.pid = pid;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("pid", pid);
		// The context is the owning BrandListAdapter's package-visible field, so the owner must
		// have it set before any tap.
		intent.setClass(owner.context, GoodsDetails.class);
		owner.context.startActivity(intent);
	}
}
