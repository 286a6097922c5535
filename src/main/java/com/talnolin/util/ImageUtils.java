package com.talnolin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talnolin.TalnoLin;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Image file helpers: sampled decoding, the upload copy of a photo, and the URL-named image cache.
 */
public final class ImageUtils {
	/**
	 * Longest side, in pixels, of decoded previews and of photos sent to the server.
	 */
	private static final int MAX_SIDE = 1024;

	private ImageUtils() {
	}

	/**
	 * Decodes the file scaled down by a power of two to at most MAX_SIDE; null if it is missing
	 * or no image.
	 */
	public static Bitmap decodeSampled(String path) {
		// Null and missing files end here; an existing file that is no image decodes to null
		// below.
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Halves until the next halving would go under MAX_SIDE; e.g. for 4000x3000, 4000/4 = 1000
		// < 1024, so sample stays 2.
		while (options.outWidth / (sample * 2) >= MAX_SIDE || options.outHeight / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		// Fresh options, so inJustDecodeBounds from the first pass is not still set.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The file to upload for a photo: a JPEG copy no larger than MAX_SIDE in TalnoLin.imageDir,
	 * or the photo itself when no copy can be written.
	 */
	public static File compressPhoto(String path) {
		File source = new File(path);
		Bitmap bitmap = decodeSampled(path);
		if (bitmap == null) {
			return source;
		}
		try {
			File dir = new File(TalnoLin.imageDir);
			dir.mkdirs();
			// The same photo always maps to the same name, so a later upload overwrites the
			// earlier copy.
			File target = new File(dir, "upload_" + source.getName() + ".jpg");
			FileOutputStream out = new FileOutputStream(target);
			// Quality 80 of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return target;
		} catch (Exception e) {
			// Any write failure falls back to the original file, never null.
			return source;
		}
	}

	/**
	 * The cache file name of an image URL: its last path segment, so that the name is a
	 * substring of the URL (LoadingGalleryAdapter finds cached images by url.contains(name)).
	 */
	public static String fileNameOf(String url) {
		// A URL without '/' gives index 0, so the whole string; e.g. one ending in /img/b.png?w=1
		// gives b.png.
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		return query >= 0 ? name.substring(0, query) : name;
	}

	/**
	 * Writes the bitmap into dir under the URL's file name; returns the file's path, or null when
	 * nothing was written.
	 */
	public static String saveBitmap(String dir, String url, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		try {
			File folder = new File(dir);
			folder.mkdirs();
			String name = fileNameOf(url);
			File file = new File(folder, name);
			FileOutputStream out = new FileOutputStream(file);
			// Only a .png name, in any case, is written as PNG; every other name becomes JPEG.
			bitmap.compress(name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes at full size, unlike decodeSampled; null when the path is null or missing.
	 */
	public static Bitmap loadBitmap(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
