package com.talnolin.ImageViewGif;

import android.view.ScaleGestureDetector;

/**
 * Pinch to zoom: scales the view by the fingers' spread, from its own size up to four times it.
 */
final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	private GifImageView view;

	PinchZoomListener(GifImageView view) {
		this.view = view;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		// The current scale is multiplied by the pinch factor and clamped to 1..4: 3.5 times 1.2
		// gives 4.2, which is kept at 4.
		float scale = Math.max(1f, Math.min(view.getScaleX() * detector.getScaleFactor(), 4f));
		view.setScaleX(scale);
		view.setScaleY(scale);
		return true;
	}
}
