/*
 * Runnable that ClearSelectionListener posts after clearing a selection; its constructor keeps no
 * state.
 */
package com.talnolin.adapter;

final class ClearSelectionRunnable implements Runnable {
	ClearSelectionRunnable(ClearSelectionListener listener) {
	}

	@Override
	public final void run() {
	}
}
