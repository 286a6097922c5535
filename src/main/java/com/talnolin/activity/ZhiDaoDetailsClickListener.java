/*
 * Any click opens a fresh ZhiDao screen and finishes this details screen.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

final class ZhiDaoDetailsClickListener implements View.OnClickListener {
	
	private ZhiDaoDetails zhiDaoDetails;
	
	ZhiDaoDetailsClickListener(ZhiDaoDetails zhiDaoDetails) {
		this.zhiDaoDetails = zhiDaoDetails;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(zhiDaoDetails, ZhiDao.class);
		zhiDaoDetails.startActivity(intent);
		zhiDaoDetails.finish();
	}

}
