/*
 * ImageView that keeps its aspect ratio through adjusted view bounds. It handles its own long
 * presses by logging them.
 */
package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class FlowView extends ImageView implements View.OnLongClickListener {
	
	public FlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlowView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		setOnLongClickListener(this);
		setAdjustViewBounds(true);
	}
	
	public final void setFlowSpacing(int space) {
	}

	@Override
	public boolean onLongClick(View view) {
		Log.d("FlowView", "LongClick");
		// Returning true marks the long press as handled, so no click is performed after it.
		return true;
	}

}
