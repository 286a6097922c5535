/*
 * Routes shop street buttons: back closes the activity, and mark opens the marked-shops screen
 * without finishing this one, so returning lands here.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

import com.talnolin.R;

final class ShopStreetClickListener implements View.OnClickListener {
	
	private ShopStreetActivity activity;
		
	ShopStreetClickListener(ShopStreetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				activity.finish();
				break;
			case R.id.btn_mark:
				Intent markIntent = new Intent();
				markIntent.setClass(activity, ShopMyTag.class);
				activity.startActivity(markIntent);
				break;
			default:
				break;
		}
	}
}
