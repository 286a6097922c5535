/*
 * Finishes the activity passed in when its view is clicked; any Activity can be given, not only a
 * photo screen.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

final class ClosePhotoListener implements OnClickListener {

	private Activity photo;

	ClosePhotoListener(Activity photo) {
		this.photo = photo;
	}

	@Override
	public final void onClick(View v) {
		photo.finish();
	}
}
