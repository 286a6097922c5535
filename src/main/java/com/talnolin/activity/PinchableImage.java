/*
 * Displays one image, named by the "url" extra, full screen in an ImageViewNext that fades in.
 * onCreate builds an ImageHandler and starts an ImageLoaderThread. downloadImage fetches the URL
 * and saves it into TalnoLin.imageCacheDir, returning the saved path. loadFromCache finds a cached
 * file whose name occurs in the URL, fits it to the screen, and stores the result in the bitmap
 * and offsetY fields. Results reach the handler as message 1 for a ready bitmap, or message 0 when
 * there is no network.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talnolin.ImageViewGif.ImageBytesLoader;
import com.talnolin.ImageViewGif.ImageViewNext;
import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class PinchableImage extends Activity{
	ImageViewNext imageView;
	/**
	 * Static, so every instance shares one loader, created only by the first onCreate.
	 */
	private static ImageBytesLoader imageLoader = null;
	String url;
	SharedPreferences prefs;
	int gifFlag;
	private int screenWidth;
	private int screenHeight;
	Handler handler;
	Bitmap bitmap = null;
	int offsetY;
	Animation fadeIn;
	private RelativeLayout pinchLayout;
	ProgressBar progressBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinchable_image);
		if (imageLoader == null) {
			imageLoader = new ImageBytesLoader(this, true);
		}
		ImageViewNext.setImageLoader(imageLoader);
		ImageViewNext.setFailedImageId(R.drawable.pic_loading);
		ImageViewNext.setLoadingImageId(R.drawable.pic_loading);
		imageView = (ImageViewNext)findViewById(R.id.pinch_imageview);
		pinchLayout = (RelativeLayout)findViewById(R.id.pinch_layout);
		progressBar = (ProgressBar)findViewById(R.id.progressbar_pinch);
		pinchLayout.setVisibility(View.VISIBLE);
		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		pinchLayout.startAnimation(fadeIn);
		url = getIntent().getStringExtra("url");
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		prefs = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		prefs.edit();
		// A missing "isGif" value reads as 0.
		gifFlag = getIntent().getExtras().getInt("isGif");
		imageView.setOnClickListener(new ClosePhotoListener(this));
		handler=new ImageHandler(this) ;
		new ImageLoaderThread(this).start();
	}

	/**
	 * Returns the saved path, or null on a non-200 status, a missing entity, unmounted storage or
	 * an I/O error. With no active network it also sends message 0.
	 */
	final String downloadImage() {
		String path = null;
		Bitmap bitmap = null;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			// The client is closed in the finally block whatever the outcome.
			HttpClient httpclient = AndroidHttpClient.newInstance("Android");
			HttpGet get = new HttpGet(url);
			try {
				HttpResponse response = httpclient.execute(get);
				final int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					Log.w("LoadImageThread", "Error " + statusCode
							+ " while retrieving bitmap  ");
					return path;
				}

				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = null;
					try {
						inputStream = entity.getContent();
						bitmap = BitmapFactory.decodeStream(inputStream);

						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							path = ImageUtils.saveBitmap(TalnoLin.imageCacheDir, url, bitmap);
							Log.e("download", path);
						}
					} catch (Exception e) {
						// Could provide a more explicit error message for
						// IOException or IllegalStateException
						Log.w("Exception", e.toString());
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						// Consuming the entity releases the connection even when decoding or
						// saving failed.
						entity.consumeContent();
					}
				}
			} catch (IllegalStateException e) {
				get.abort();
				Log.w("LoadImageThread", "Incorrect");
			} catch (IOException e) {
				get.abort();
				Log.w("LoadImageThread", "IOException");
			} finally {
				if ((httpclient instanceof AndroidHttpClient)) {
					((AndroidHttpClient) httpclient).close();
				}
			}
			// Only the file path is returned, so the decoded bitmap is recycled here.
			if (bitmap != null) {
				bitmap.recycle();
			}
		} else {
			handler.sendEmptyMessage(0);
			return path;
		}

		return path;

	}
	
	/**
	 * Searches the cache directory linearly for the first file whose name is a substring of url.
	 * For example, with files [a.jpg, b.jpg] and url ending in b.jpg, the loop stops at i=1. When
	 * nothing matches, i runs to count, steps back to the last file, rechecks it and returns
	 * false.
	 */
	final boolean loadFromCache(String url) {
		boolean isLoadSuccess = false;
		File file = new File(TalnoLin.imageCacheDir);
		int count = 0;
		File[] files= null;
		if (file.exists()) {
			files = file.listFiles();
			count = files.length;
		}
		if (count > 0) {

			int i = 0;
			String fileName = files[i].getName();
			while (url.indexOf(fileName) == -1 && i < count) {
				i++;
				if (i < count) {
					fileName = files[i].getName();
				}
			}
			if (i >= count) {
				i = i - 1;
				if (url.indexOf(files[i].getName()) == -1) {
					return isLoadSuccess;
				}
			}
			
			try {
				Bitmap bitmap = null;
				Log.e("getImagesFromCache", "file"); 
				bitmap = ImageUtils.loadBitmap(TalnoLin.imageCacheDir + fileName);
				// Dividing by the larger of the two ratios fits the image to the screen. For
				// example, 1000x500 on a 480x800 screen gives ratios 2.08 and 0.63, so 480x240
				// with offsetY=(800-240)/2=280.
				float aspectRatio = bitmap.getWidth() * 1.0f / screenWidth;
				float yAspectRatio = bitmap.getHeight() * 1.0f / screenHeight;
				float newLength, newHeight;
				if (aspectRatio > yAspectRatio) {
					newLength = bitmap.getWidth() / aspectRatio;
					newHeight = bitmap.getHeight() / aspectRatio;
				}else {
					newLength = bitmap.getWidth() / yAspectRatio;
					newHeight = bitmap.getHeight() / yAspectRatio;
				}
				
				offsetY = (int)(screenHeight - newHeight) / 2;
				this.bitmap = Bitmap.createScaledBitmap(bitmap, (int)newLength, (int)newHeight, false);
				bitmap.recycle();
				// Message 1 is sent only after this.bitmap and offsetY are set.
				handler.sendMessage(handler.obtainMessage(1));
				isLoadSuccess = true;
			} catch (Exception e) {
				Log.w("Exception", e.toString());
				isLoadSuccess = true;
			}
		}
		return isLoadSuccess;
	}

	@Override
	protected void onDestroy() {
		Log.v("destroy", "  ");
		// Frees the scaled bitmap held for display.
		if (bitmap!= null) {
			bitmap.recycle();
			bitmap = null; 	
		}
		super.onDestroy();
	}
	
	
}
