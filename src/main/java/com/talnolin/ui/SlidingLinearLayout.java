/*
 * LinearLayout that takes touch events from its children while the gesture's start lies within
 * edgeWidth of either screen edge, or while MenuHorizontalScrollView reports a menu open.
 */
package com.talnolin.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.talnolin.view.CommonUtils;

public class SlidingLinearLayout extends LinearLayout {
	private SharedPreferences prefs;
	private int screenWidth;
	private float lastTouchX = -1;
	private int edgeWidth;

	public SlidingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = context.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		// Screen width comes from the saved "Width" preference, or 720 if none is stored.
		screenWidth = prefs.getInt("Width", 720);
		edgeWidth = CommonUtils.dpToPx(getContext(), 20.0F);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN updates the start point, so later events of a gesture are judged by
			// where it began.
			lastTouchX = (int) ev.getRawX();
		}

		if (lastTouchX < edgeWidth || lastTouchX > screenWidth - edgeWidth||MenuHorizontalScrollView.leftMenuOpen||
				MenuHorizontalScrollView.rightMenuOpen) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}
}
