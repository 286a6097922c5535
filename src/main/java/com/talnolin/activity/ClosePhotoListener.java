package com.talnolin.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class ClosePhotoListener implements OnClickListener {

	private ViewPhoto photo;

	ClosePhotoListener(ViewPhoto photo) {
		this.photo = photo;
	}

	@Override
	public final void onClick(View v) {
		photo.finish();
	}
}
