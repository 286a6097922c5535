/*
 * When an EditBlog area is touched while keyboardShown is true, this listener toggles the soft
 * keyboard to hide it.
 */
package com.talnolin.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class EditBlogTouchListener implements View.OnTouchListener
{
	private EditBlog editBlog;

	EditBlogTouchListener(EditBlog editBlog)
	{
		this.editBlog = editBlog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (editBlog.keyboardShown)
		{
			InputMethodManager imm = (InputMethodManager) editBlog.getSystemService(EditBlog.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returning false leaves the touch unconsumed, so the view's normal handling still runs.
		return false;
	}
}
