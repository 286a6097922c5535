/*
 * GridView that measures with an AT_MOST height of Integer.MAX_VALUE >> 2, which still fits
 * MeasureSpec's size bits. The grid therefore takes the full height of its rows instead of a
 * scrolling window.
 */
package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AppGridView extends GridView {
	
	public AppGridView(Context context) {
		super(context);
	}
	
	public AppGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AppGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
