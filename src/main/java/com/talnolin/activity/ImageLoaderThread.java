package com.talnolin.activity;

/**
 * Gets PinchableImage's image off the main thread: a GIF is handed to the view's own loader, any
 * other image comes from the cache, or is downloaded into it first.
 */
final class ImageLoaderThread extends Thread {
	private PinchableImage activity;

	ImageLoaderThread(PinchableImage activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.gifFlag == 1) {
			activity.handler.sendEmptyMessage(2);
		} else if (!activity.loadFromCache(activity.url) && activity.downloadImage() != null) {
			activity.loadFromCache(activity.url);
		}
	}
}
