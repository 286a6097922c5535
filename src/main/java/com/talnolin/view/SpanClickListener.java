package com.talnolin.view;

import android.view.View;

/**
 * Receives the text and index of the span that was clicked.
 */
public abstract interface SpanClickListener
{
	public abstract void onSpanClick(View view, String text, int index);
}
