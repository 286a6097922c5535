/*
 * Gesture listener whose double-tap handler reports the event as not consumed; the web view
 * argument is not kept.
 */
package com.talnolin.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WebViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
	WebViewGestureListener(CustomWebView webView)
	{
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event)
	{
		super.onDoubleTap(event);
		return false;
	}
}
