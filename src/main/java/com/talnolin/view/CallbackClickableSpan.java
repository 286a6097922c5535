/*
 * Clickable text span that reports a click to its listener, together with the text and index it
 * was built with.
 */
package com.talnolin.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class CallbackClickableSpan extends ClickableSpan
{
	private final String text;
	private final int index;
	private final SpanClickListener listener;

	public CallbackClickableSpan(int index, String text, SpanClickListener listener)
	{
		this.text = text;
		this.index = index;
		this.listener = listener;
	}

	@Override
	public final void onClick(View view)
	{
		if (this.listener != null) {
			this.listener.onSpanClick(view, this.text, this.index);
		}
	}

	/**
	 * Left empty without calling super, so the span keeps the surrounding text's paint instead of
	 * link color and underline.
	 */
	@Override
	public final void updateDrawState(TextPaint textPaint)
	{
	}
}
