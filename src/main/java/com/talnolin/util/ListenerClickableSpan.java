package com.talnolin.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable part of a SpannableTextBuilder text: hands the tap to a View.OnClickListener and keeps
 * the part's colour without underline.
 */
final class ListenerClickableSpan extends ClickableSpan {
	private final View.OnClickListener listener;
	private final int color;

	ListenerClickableSpan(View.OnClickListener listener, int color) {
		this.listener = listener;
		this.color = color;
	}

	@Override
	public final void onClick(View view) {
		// The listener must be non-null.
		listener.onClick(view);
	}

	@Override
	public final void updateDrawState(TextPaint paint) {
		paint.setColor(color);
		// Overrides the link colour and underline ClickableSpan would draw.
		paint.setUnderlineText(false);
	}
}
