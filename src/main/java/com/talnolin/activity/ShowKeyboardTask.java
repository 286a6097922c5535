/*
 * TimerTask that toggles the soft input through the view's context. It runs on the Timer's thread,
 * not on the UI thread.
 */
package com.talnolin.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	private final View view;

	ShowKeyboardTask(InputFocusClickListener inputFocusClickListener, View view) {
		this.view = view;
	}

	@Override
	public final void run() {
		((InputMethodManager) view.getContext().getSystemService(
			Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
