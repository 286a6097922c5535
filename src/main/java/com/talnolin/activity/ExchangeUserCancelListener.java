/*
 * Cancel button of the switch-account dialog. It does nothing, so the current session is kept.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class ExchangeUserCancelListener implements DialogInterface.OnClickListener {
	ExchangeUserCancelListener(ExchangeUserListener owner) {
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
