/*
 * Runnable that DeselectOnClickListener posts after deselecting; it stores nothing from its
 * constructor argument.
 */
package com.talnolin.adapter;

final class EmptyRunnable implements Runnable {
	EmptyRunnable(DeselectOnClickListener listener) {
	}

	@Override
	public final void run() {
	}
}
