/*
 * Gallery adapter that shows, for each row map, an image located by img_str plus its img_title and
 * img_content texts. getView reuses rows through GalleryViewHolder and calls loadBitmap, which
 * first looks in TalnoLin.startupDir for a file whose name occurs inside the URL and otherwise
 * downloads the URL. Either path passes the decoded bitmap through scaleBitmap, which sizes it to
 * cover the screen and stores the result in currentBitmap. Loading and scaling run synchronously
 * inside getView on every bind. The context must be an Activity, because scaling reads the screen
 * size through it.
 */
package com.talnolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.view.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public final class LoadingGalleryAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Each element is a HashMap holding img_str, img_title and img_content String entries.
	 */
	private ArrayList items = null;
	private LayoutInflater inflater = null;
	/**
	 * Seeded by the constructor and replaced by each successful scaleBitmap call.
	 */
	private Bitmap currentBitmap = null;
	/**
	 * Cached file paths are built by plain concatenation with a file name, so this value needs a
	 * trailing separator.
	 */
	private static final String cacheDir = TalnoLin.startupDir;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param items
	 * @param bitmap
	 */
	public LoadingGalleryAdapter(Context context, ArrayList items, Bitmap bitmap) {
		this.context = context;
		this.items = items;
		this.currentBitmap = bitmap;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Scales uniformly by dividing by the smaller of the width and height ratios, so the result
	 * covers the screen with one edge matching and the other overflowing. Example: a 400x300
	 * bitmap on a 480x800 screen gives scaleW 0.833 and scaleH 0.375; scaleH is smaller, so the
	 * target is 1066.67x800, no extra pixel is added, and truncation yields 1066x800.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		int screenW = CommonUtils.getScreenWidth((Activity) context);
		int screenH = CommonUtils.getScreenHeight((Activity) context);
		float scaleW = (float) bitmap.getWidth() * 1.0f / (float) screenW;
		float scaleH = (float) bitmap.getHeight() * 1.0f / (float) screenH;
		float dstW;
		float dstH;
		if (scaleW < scaleH) {
			dstW = (float) bitmap.getWidth() / scaleW;
			dstH = (float) bitmap.getHeight() / scaleW;
		} else {
			dstW = (float) bitmap.getWidth() / scaleH;
			dstH = (float) bitmap.getHeight() / scaleH;
		}
		// A dimension still below the screen size gets one extra pixel before truncation, e.g.
		// 479.6 becomes 480.6 and truncates to 480.
		if (dstW < screenW) {
			dstW += 1.0f;
		}
		if (dstH < screenH) {
			dstH += 1.0f;
		}
		int w = (int) dstW;
		int h = (int) dstH;
		// Only Exceptions are caught: a failed scale returns null and leaves currentBitmap
		// unchanged, while an OutOfMemoryError propagates.
		try {
			currentBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
		} catch (Exception ex) {
			Log.e("Exception", ex.toString());
			return null;
		}
		System.gc();
		return currentBitmap;
	}

	/**
	 * Get current view bitmap
	 */
	private Bitmap loadBitmap(String bitmapUrl) {
		// Matching is by substring: a cached file is used when its name appears anywhere in
		// bitmapUrl, and the first match in listFiles order wins. With files a.jpg and b.jpg and a
		// URL ending in b.jpg, index 0 fails, the loop checks index 0 again and then index 1, and
		// stops on b.jpg.
		Bitmap bitmap = null;
		File dir = new File(cacheDir);
		File[] cacheFiles = null;
		int imgCount = 0;

		if (dir.exists()) {
			cacheFiles = dir.listFiles();
			imgCount = cacheFiles.length;
		}

		if (dir.exists() && imgCount > 0) {
			String destFileName = cacheFiles[0].getName();
			boolean isMatch = bitmapUrl.contains(destFileName);
			int j = 0;
			// Looks for a cached file whose name appears in the URL; if none matches, the image is
			// downloaded.
			while ((!isMatch) && j < imgCount) {
				destFileName = cacheFiles[j].getName();
				isMatch = bitmapUrl.contains(destFileName);
				j++;
			}
			if (!isMatch) {
				return downloadBitmap(bitmapUrl);
			}

			try {
				// A null decode result makes scaleBitmap throw before its own try, so the catch
				// below logs it and null is returned.
				bitmap = LoadingGalleryAdapter.decodeFile(cacheDir + destFileName);
				SoftReference softRef = new SoftReference(bitmap);
				HashMap map = new HashMap();
				map.put(cacheDir + destFileName, softRef);
				Bitmap newBitmap = (Bitmap) ((SoftReference) map.get(cacheDir
						+ destFileName)).get();
				bitmap = scaleBitmap(newBitmap);
			} catch (Exception ex) {
				Log.e("Exception", ex.toString());
			}
		} else {
			// The network is used when the cache directory is missing or empty.
			bitmap = downloadBitmap(bitmapUrl);
		}

		return bitmap;
	}

	/**
	 * Decode file to bitmaps
	 * 
	 * @param fileName
	 */
	private static Bitmap decodeFile(String fileName) {
		// Returns null when the file is missing or cannot be decoded; open errors are logged and
		// swallowed.
		Bitmap bitmap = null;
		File f = new File(fileName);

		try {
			FileInputStream fis = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(fis, null,
					new BitmapFactory.Options());
			fis.close();
		} catch (Exception ex) {
			Log.e("Exception", ex.toString());
		}
		return bitmap;
	}

	/**
	 * Opens the URL with the default connection and decodes straight from the stream as RGB_565,
	 * at 2 bytes per pixel instead of 4, then scales; any failure, including a null decode, is
	 * logged and yields null.
	 */
	private Bitmap downloadBitmap(String fileName) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(fileName);
			InputStream inputStream = url.openConnection().getInputStream();
			{
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.RGB_565; // 默认ARGB_8888
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
				SoftReference softRef = new SoftReference(bitmap);
				HashMap map = new HashMap();
				map.put(fileName, softRef);
				Bitmap newBitmap = (Bitmap) ((SoftReference) map.get(fileName))
						.get();
				bitmap = scaleBitmap(newBitmap);
			}
		} catch (Exception ex) {
			Log.e("Exception", ex.toString());
		}
		return bitmap;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the row map, so callers receive an Integer.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GalleryViewHolder holder;

		// Inflating with a null parent means the item root's layout parameters are not applied by
		// the inflater.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.loading_gallery_item, null);
			holder = new GalleryViewHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.text_view_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.text_view_content);
			// store the holder with the view.
			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}
		HashMap item = (HashMap) items.get(position);
		String imgStr = (String) item.get("img_str");
		String imgTitle = (String) item.get("img_title");
		String imgContent = (String) item.get("img_content");

		// Each bind loads, possibly downloads, and scales the image again, with nothing kept per
		// position; MATRIX draws it with the view's image matrix, the identity unless set
		// elsewhere, so the top-left of the screen-sized bitmap shows.
		holder.imageView.setImageBitmap(this.loadBitmap(imgStr));
		holder.imageView.setScaleType(ImageView.ScaleType.MATRIX);
		holder.titleView.setText(imgTitle);
		holder.contentView.setText(imgContent);

		return convertView;
	}
}
