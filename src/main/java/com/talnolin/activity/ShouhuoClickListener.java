/*
 * Dispatches on the clicked view's id, so one instance serves both buttons; ids other than back
 * and save are ignored.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

/**
 * Back closes the address form; save sends it.
 */
final class ShouhuoClickListener implements View.OnClickListener {
	private Shouhuo activity;

	ShouhuoClickListener(Shouhuo shouhuo) {
		activity = shouhuo;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.btn_save:
			Shouhuo.saveAddress(activity);
			break;
		default:
			break;
		}
	}
}
