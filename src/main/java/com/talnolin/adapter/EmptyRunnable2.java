package com.talnolin.adapter;

/**
 * Runnable whose run does nothing; constructed with its listener but keeps no reference.
 */
final class EmptyRunnable2 implements Runnable {
	EmptyRunnable2(DeselectOnClickListener deselectonclicklistener) {
	}

	@Override
	public final void run() {
	}
}
