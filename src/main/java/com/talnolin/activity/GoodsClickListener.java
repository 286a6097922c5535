/*
 * Click handler for the GoodsActivity buttons. btn_back closes the activity and btn_mark opens
 * GoodsMyTag; clicks from any other view id are ignored.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

import com.talnolin.R;

final class GoodsClickListener implements View.OnClickListener {
	private GoodsActivity activity;
	GoodsClickListener(GoodsActivity goodsActivity){
		activity = goodsActivity;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:{
			activity.finish();
			break;
		}
		case R.id.btn_mark:{
			Intent intent = new Intent();
			intent.setClass(activity, GoodsMyTag.class);
			activity.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
}
