/*
 * Positive button of the clear-cache dialog: starts a new ClearCacheTask on the settings activity
 * held by the owning row listener.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class ClearCacheOkListener implements DialogInterface.OnClickListener {
	private ClearCacheListener owner;
	ClearCacheOkListener(ClearCacheListener owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		new ClearCacheTask(owner.activity).execute();
	}
}
