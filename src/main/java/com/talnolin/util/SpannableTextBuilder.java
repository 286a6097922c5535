package com.talnolin.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a text from coloured parts, some of them clickable (the @user names of blogs and
 * comments), and puts it into a TextView.
 */
public class SpannableTextBuilder {
	private SpannableStringBuilder text = new SpannableStringBuilder();

	public void append(String part, int color) {
		int start = text.length();
		text.append(part);
		// Exclusive on both ends, so text appended later does not take this colour.
		text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public void appendClickable(String part, int color, View.OnClickListener listener) {
		// Taken before append so the click span covers exactly the coloured range.
		int start = text.length();
		append(part, color);
		text.setSpan(new ListenerClickableSpan(listener, color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Shows the text; the link movement method makes the clickable parts take taps.
	 */
	public void applyTo(TextView view) {
		view.setText(text);
		// Without a link movement method, taps never reach the ClickableSpans.
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
