/*
 * Hides the soft keyboard when the title area is touched, but only while BlogDetails'
 * keyboardShown flag is set.
 */
package com.talnolin.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class BlogDetailsTitleTouchListener implements View.OnTouchListener {	
	
	private BlogDetails details;
	
	BlogDetailsTitleTouchListener(BlogDetails blogDetails) {
		details = blogDetails;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(details.keyboardShown) {
			((InputMethodManager) details.getSystemService(
		        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 
		        	InputMethodManager.HIDE_NOT_ALWAYS);            
		}
		
		// Returning false leaves the touch unconsumed, so the view's normal touch handling still
		// runs.
		return false;
	}

}
