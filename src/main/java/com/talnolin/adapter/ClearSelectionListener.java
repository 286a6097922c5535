/*
 * Dialog click listener that unsets one LeftMenuAdapter.selectedFlags entry, invalidates the
 * adapter so its rows rebuild, then posts a ClearSelectionRunnable.
 */
package com.talnolin.adapter;

import android.content.DialogInterface;
import android.os.Handler;

final class ClearSelectionListener implements DialogInterface.OnClickListener {
	private LeftMenuAdapter adapter;
	private final int index;

	ClearSelectionListener(LeftMenuAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		adapter.selectedFlags[index] = false;
		adapter.notifyDataSetInvalidated();
		// The no-argument Handler binds to the Looper of the thread running onClick.
		new Handler().post(new ClearSelectionRunnable(this));
	}
}
