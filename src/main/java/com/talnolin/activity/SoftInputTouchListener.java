/*
 * Touch listener for EditBlog that hides the soft keyboard when a touch arrives while the blog's
 * keyboardShown flag is set.
 */
package com.talnolin.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SoftInputTouchListener implements View.OnTouchListener {
    private EditBlog blog;

    SoftInputTouchListener(EditBlog blog) {
        this.blog = blog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // toggle the soft keyboard when it is shown
        if (blog.keyboardShown == true) {
            InputMethodManager inputMgr = (InputMethodManager) blog.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so this depends on keyboardShown being
            // accurate.
            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
