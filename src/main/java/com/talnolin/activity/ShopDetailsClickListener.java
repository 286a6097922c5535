/*
 * Routes shop detail buttons: mark removes the mark when tabFlag is 1 and adds one otherwise,
 * share shares the shop, and the shop button closes the activity.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class ShopDetailsClickListener implements android.view.View.OnClickListener {
	
	private ShopDetails activity;
	
	ShopDetailsClickListener(ShopDetails activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_mark:
				if (activity.tabFlag == 1) {
					activity.deleteMark();
				} else {
					activity.addMark();
				}
				break;
			case R.id.btn_share:
				activity.shareShop();
				break;
			case R.id.btn_shop:
				activity.finish();
				break;
			default:
				break;
		}
	}
}
