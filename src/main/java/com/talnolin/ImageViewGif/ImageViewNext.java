/*
 * GIF-capable image view that loads its picture by source string through one static
 * ImageBytesLoader shared by every instance. The loading and failure placeholder drawables come
 * from static resource ids shared by all views. Each load builds an ImageViewTarget that shows
 * those placeholders and feeds the fetched bytes back into this view.
 */
package com.talnolin.ImageViewGif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.talnolin.R;

public class ImageViewNext extends GifImageView {
	private static int loadingImageId;
	private static int failedImageId;
	private static ImageBytesLoader sharedLoader = null;
	private ImageBytesLoader loader = null;

	public ImageViewNext(Context context) {
		super(context);
	}

	public ImageViewNext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// The argument is ignored; the loading placeholder is always used
	public static void setLoadingImageId(int loadingImageId) {
		ImageViewNext.loadingImageId = R.drawable.pic_loading;
	}

	public static void setImageLoader(ImageBytesLoader loader) {
		sharedLoader = loader;
	}

	public final Drawable getLoadingDrawable() {
		return getResources().getDrawable(loadingImageId);
	}

	// The argument is ignored; the loading placeholder is always used
	public static void setFailedImageId(int failedImageId) {
		ImageViewNext.failedImageId = R.drawable.pic_loading;
	}

	public final Drawable getFailedDrawable() {
		return getResources().getDrawable(failedImageId);
	}

	/**
	 * Returns the same handler that was passed to the loader, so callers can hold the in-flight
	 * request.
	 */
	public final ImageLoadHandler load(String src) {
		ImageViewTarget target = new ImageViewTarget(this, src, this);
		// setImageLoader must run before any load, since sharedLoader starts as null.
		sharedLoader.load(src, target);
		return target;
	}
}
