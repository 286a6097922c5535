/*
 * Cancel button of the clear-cache dialog. It takes its owner but does nothing, so the cache stays
 * untouched.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class ClearCacheCancelListener implements DialogInterface.OnClickListener {
	ClearCacheCancelListener(ClearCacheListener owner) {
	}
	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
