/*
 * Gallery that reports every touch event as unconsumed, so users cannot drag or tap through its
 * items.
 */
package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class LoadingGallery extends Gallery {

	public LoadingGallery(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public LoadingGallery(Context context) {
        super(context);
    }
        
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent){		//禁用触摸
		return false;
	}

}
