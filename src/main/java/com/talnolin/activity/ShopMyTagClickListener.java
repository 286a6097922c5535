/*
 * Closes the marked-shops activity when its shop button is clicked; clicks from any other view are
 * ignored.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class ShopMyTagClickListener implements View.OnClickListener {
	
	private ShopMyTag activity;
		
	ShopMyTagClickListener(ShopMyTag activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_shop:
				activity.finish();
				break;
			default:
				break;
		}
	}
}
