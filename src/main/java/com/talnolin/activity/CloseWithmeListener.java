/*
 * Closes the Withme screen by finishing that activity when the attached view is clicked.
 */
package com.talnolin.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseWithmeListener implements OnClickListener {

	private Withme withme;

	CloseWithmeListener(Withme withme) {
		this.withme = withme;
	}

	@Override
	public final void onClick(View v) {
		withme.finish();
	}
}
