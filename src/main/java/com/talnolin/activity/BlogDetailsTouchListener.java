package com.talnolin.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard on any touch while it is shown, returning false so the touched
 * view still handles the event.
 */
final class BlogDetailsTouchListener implements View.OnTouchListener {
	private BlogDetails blogDetails;
	
	BlogDetailsTouchListener(BlogDetails bd) {
		this.blogDetails = bd;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent e) {
		if (this.blogDetails.keyboardShown) {
			InputMethodManager imm = (InputMethodManager)blogDetails.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}
}
