/*
 * Closes the service-contract screen on any click.
 */
package com.talnolin.activity;

import android.view.View;

final class ServiceContractCloseListener implements View.OnClickListener {
	private Service_contract activity;

	ServiceContractCloseListener(Service_contract activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
