package com.talnolin.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.R;
import com.talnolin.TalnoLin;
import com.talnolin.util.ImageUtils;

import java.io.File;

/**
 * Shows images of blogs, prizes and questions off the main thread (universal-image-loader), first
 * from TalnoLin.imageCacheDir, where ImageUtils.saveBitmap names them by their URL, else from the
 * network. Size classes: "small" for list cells, "mid" for detail views.
 */
public class CachedImageLoader {
	private Context context;
	private DisplayImageOptions options;

	/**
	 * Keeps the context only: BlogDetails creates it before the activity is attached.
	 */
	public CachedImageLoader(Context context) {
		this.context = context;
	}

	public void display(String url, ImageView view, String size) {
		ImageLoader loader = ImageLoader.getInstance();
		// The shared loader is set up once, with the application context, so no activity is held
		// by it.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// The display options are built lazily on first use and reused afterwards.
		if (options == null) {
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.pic_loading)
					.showImageOnFail(R.drawable.pic_loading).cacheInMemory().cacheOnDisc().build();
		}
		String uri = url;
		if (url != null) {
			// A file already saved under ImageUtils.fileNameOf(url) wins over the network and is
			// passed as a file URI.
			File cached = new File(TalnoLin.imageCacheDir, ImageUtils.fileNameOf(url));
			if (cached.isFile()) {
				uri = Uri.fromFile(cached).toString();
			}
		}
		loader.displayImage(uri, view, options);
	}

	public void loadImage(String url, ImageView view, String size) {
		display(url, view, size);
	}

	/**
	 * The power-of-two inSampleSize that brings the image's width (from a bounds-only decode) down
	 * to the size class: 120 px "small", 480 px "mid", 1024 px otherwise.
	 */
	public int getSampleSize(BitmapFactory.Options bounds, String size) {
		int target = "small".equals(size) ? 120 : "mid".equals(size) ? 480 : 1024;
		int sample = 1;
		// Halves while the width stays at or above the target. Width 1000 for "small" gives 500,
		// 250, 125, then stops before 62, so 8. Widths under twice the target give 1.
		while (bounds.outWidth / (sample * 2) >= target) {
			sample *= 2;
		}
		return sample;
	}
}
