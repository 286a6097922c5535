/*
 * Receives span clicks with the span's text and index.
 */
package com.talnolin.view;

import android.view.View;

public interface SpanClickListener
{
	public void onSpanClick(View view, String text, int index);
}
