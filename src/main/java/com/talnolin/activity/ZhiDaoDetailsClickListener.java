package com.talnolin.activity;

import android.view.View;

final class ZhiDaoDetailsClickListener implements View.OnClickListener {
	
	private ZhiDaoDetails zhiDaoDetails;
	
	ZhiDaoDetailsClickListener(ZhiDaoDetails zhiDaoDetails) {
		this.zhiDaoDetails = zhiDaoDetails;
	}

	@Override
	public final void onClick(View view) {
		zhiDaoDetails.finish();
	}

}
