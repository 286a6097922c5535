/*
 * Starts ShopDetails for a shop id after saving the tapped row's position as "lastPosition". It
 * also clears "appAction" in the app's preferences.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnolin.activity.ShopDetails;

/**
 * Opens a shop's details and remembers its row, which ShopMyTag drops if the shop is unmarked there.
 */
final class ShopItemClickListener implements View.OnClickListener {
	private ShopListAdapter owner;
	private final int position;
	private final int shopId;

	ShopItemClickListener(ShopListAdapter owner, int position, int shopId) {
		this.owner = owner;
		this.position = position;
		this.shopId = shopId;
	}

	@Override
	public final void onClick(View v) {
		// Both values are committed synchronously before the details screen starts. "appAction" is
		// reset to an empty string, not removed, so readers see "" rather than a default.
		owner.context.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE).edit()
				.putInt("lastPosition", position).putString("appAction", "").commit();
		Intent intent = new Intent();
		intent.putExtra("shopid", shopId);
		intent.setClass(owner.context, ShopDetails.class);
		owner.context.startActivity(intent);
	}
}
