package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView{
	
	private GestureDetector gestureDetector = null;
	
	public CustomWebView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new WebViewGestureListener(this));
	}
	

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new WebViewGestureListener(this));
	}


	/**
	 * The gesture detector sees every event before the WebView, which then handles it and reports
	 * whether it was consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	
}
