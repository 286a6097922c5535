/*
 * Dialog click listener that sets one LeftMenuAdapter.selectedFlags entry to false, invalidates
 * the adapter, then posts an EmptyRunnable.
 */
package com.talnolin.adapter;

import android.content.DialogInterface;
import android.os.Handler;

final class DeselectOnClickListener implements DialogInterface.OnClickListener {
	private LeftMenuAdapter adapter;
	private final int index;

	DeselectOnClickListener(LeftMenuAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// index must lie within selectedFlags, otherwise an ArrayIndexOutOfBoundsException is
		// thrown here.
		adapter.selectedFlags[index] = false;
		adapter.notifyDataSetInvalidated();
		new Handler().post(new EmptyRunnable(this));
	}
}
