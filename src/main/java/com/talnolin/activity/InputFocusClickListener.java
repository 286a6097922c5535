/*
 * On click, schedules a ShowKeyboardTask on a new Timer to run 100 ms later and toggle the soft
 * keyboard for the clicked view.
 */
package com.talnolin.activity;

import android.view.View;

import java.util.Timer;

final class InputFocusClickListener implements View.OnClickListener {

	InputFocusClickListener(BlogDetails blogDetails) {}

	@Override
	public final void onClick(View view) {
		new Timer().schedule(new ShowKeyboardTask(this, view), 100L);
	}
}
