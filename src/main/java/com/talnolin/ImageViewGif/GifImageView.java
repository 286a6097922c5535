/*
 * Shows image bytes either as an animated Movie or as a still drawable. Bytes that start with
 * "GIF" and decode to a positive duration are animated; onDraw picks the frame from the time
 * elapsed since movieStart, modulo the duration, and draws it centred and scaled to fit, while the
 * thread started in setBytes drives redraws. setBytes, detaching and restoring all go through
 * stopAnimation, so the previous thread is interrupted before another is started or the view goes
 * away. The bytes are kept so they survive state saving.
 */
package com.talnolin.ImageViewGif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that shows image bytes: a GIF is played frame by frame (redrawn by InvalidateThread),
 * any other image is shown still. Two fingers zoom it.
 */
public class GifImageView extends ImageView {
	Thread animationThread;
	Handler handler = new Handler();
	long frameDelay = 50;
	private Movie movie;
	private long movieStart;
	private byte[] bytes;
	private ScaleGestureDetector scaleDetector;

	public GifImageView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new PinchZoomListener(this));
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new PinchZoomListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (scaleDetector.isInProgress()) {
			// a pinch is no tap: the view is not pressed, so lifting the fingers clicks nothing
			setPressed(false);
			return true;
		}
		return super.onTouchEvent(event);
	}

	void setBytes(byte[] data) {
		stopAnimation();
		bytes = data;
		// The length and the three header bytes are checked before decoding; empty or short data
		// goes straight to the still path.
		movie = data.length > 4 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' ? Movie.decodeByteArray(data, 0, data.length) : null;
		// A single-frame GIF reports duration 0 and so is shown as a still image.
		if (movie != null && movie.duration() > 0) {
			// Drops any earlier still image so it is not left behind the animation.
			setImageDrawable(null);
			movieStart = SystemClock.uptimeMillis();
			animationThread = new InvalidateThread(this);
			animationThread.start();
		} else {
			// A zero-length Movie is discarded so onDraw falls back to the ImageView drawing.
			movie = null;
			setImageDrawable(BitmapDrawableDecoder.decodeDrawable(data, null, getContext()));
		}
	}

	private void stopAnimation() {
		if (animationThread != null) {
			animationThread.interrupt();
			animationThread = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		// For example, with a duration of 1000 ms and 2500 ms elapsed, the frame at 500 ms is
		// shown.
		movie.setTime((int) ((SystemClock.uptimeMillis() - movieStart) % movie.duration()));
		// For example, a 300x600 view and a 100x100 movie give scale min(3, 6) = 3, and a vertical
		// offset of (600 - 300) / 2 = 150.
		float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		// save and restore keep this translate and scale from affecting later drawing on the
		// canvas.
		canvas.save();
		canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnimation();
		super.onDetachedFromWindow();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.bytes = bytes;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(((SavedState) state).getSuperState());
		// bytes is null when nothing had been set, and then only the base state is restored.
		if (((SavedState) state).bytes != null) {
			setBytes(((SavedState) state).bytes);
		}
	}
}
