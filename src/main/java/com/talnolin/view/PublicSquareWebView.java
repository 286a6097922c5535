package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The square's web page, a CustomWebView inflated from public_square_layout.
 */
public class PublicSquareWebView extends CustomWebView {

	/**
	 * The two-argument constructor is the one layout inflation calls.
	 */
	public PublicSquareWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
