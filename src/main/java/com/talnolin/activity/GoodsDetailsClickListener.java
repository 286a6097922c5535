/*
 * Handles the GoodsDetails buttons. The mark button toggles the tag state kept in tabed, and the
 * goods button returns that state to the caller. Share and buy delegate to static GoodsDetails
 * methods.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talnolin.R;

final class GoodsDetailsClickListener implements View.OnClickListener {
	private GoodsDetails activity;

	GoodsDetailsClickListener(GoodsDetails goodsDetails) {
		activity = goodsDetails;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mark:
			// tabed is 1 while marked; each press flips it and swaps the button label to the
			// opposite action.
			if (activity.tabed == 1) {
				GoodsDetails.deleteTab(activity);
				activity.tabed = 0;
				activity.markButton.setText(activity
						.getString(R.string.make_mark));
			} else {
				GoodsDetails.addTab(activity);
				activity.markButton.setText(activity
						.getString(R.string.delete_mark));
				activity.tabed = 1;
			}
			break;
		case R.id.btn_goods: {
			Intent intent = new Intent();
			// The caller reads the final tag state under "return" together with RESULT_OK.
			intent.putExtra("return", activity.tabed);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		}
		case R.id.btn_share: {
			GoodsDetails.shareGoods(activity);
			break;
		}
		case R.id.btn_buy: {
			GoodsDetails.loadBuyPage(activity);
			break;
		}
		default:
			break;
		}
	}
}
