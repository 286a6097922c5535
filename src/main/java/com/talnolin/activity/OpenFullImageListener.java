/*
 * Opens PinchableImage for the photo on a ViewPhoto screen, passing the screen's current imageUrl
 * under the url extra.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class OpenFullImageListener implements OnClickListener {

	private ViewPhoto photo;

	OpenFullImageListener(ViewPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("url", photo.imageUrl);
		intent.setClass(photo, PinchableImage.class);
		photo.startActivity(intent);
	}
}
