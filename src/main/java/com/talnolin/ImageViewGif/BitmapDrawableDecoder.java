/*
 * Decodes an image byte array into a Bitmap and wraps it in a BitmapDrawable bound to the given
 * context's resources.
 */
package com.talnolin.ImageViewGif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

public abstract class BitmapDrawableDecoder {
	private static final String tag = BitmapDrawableDecoder.class
			.getSimpleName();

	public static BitmapDrawable decodeDrawable(final byte[] content,
			BitmapFactory.Options opts, Context context) {
		// Without supplied options, a fresh Options with inScaled off keeps the bitmap at its
		// encoded pixel size instead of density-scaling it.
		if (opts == null) {
			Log.v(tag, "opts is null, initializing without scaling");
			opts = new BitmapFactory.Options();
			opts.inScaled = false;
		}
		// 解码图片, opts 参数指定解码规格
		Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0,
				content.length, opts);
		// 实例化 BitmapDrawable
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
