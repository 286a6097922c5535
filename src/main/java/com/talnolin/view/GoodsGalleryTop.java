/*
 * Gallery that turns every fling into a single key step instead of a momentum scroll. A fling
 * toward the right acts as a left D-pad press, and any other fling acts as a right press.
 */
package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GoodsGalleryTop extends Gallery {

	public GoodsGalleryTop(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public GoodsGalleryTop(Context context) {
		super(context);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		if(e2.getX() > e1.getX()) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		}else{
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		this.onKeyDown(keyCode, null);
		return true;
	}

}
