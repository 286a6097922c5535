/*
 * Background task that asks the server for the interest image list, downloads each listed image,
 * saves it under TalnoLin.startupDir when external storage is mounted, and then writes the raw
 * JSON reply to the private file loading_cache.txt. doInBackground casts its argument array to
 * Context[] and hands it to loadInterestImages, and onPostExecute only logs. One image that fails
 * (non-200 status, I/O error, save error) is logged and skipped, while a JSON error ends the run
 * before the cache is written. The cache write reads contexts[0], so at least one Context has to
 * be passed.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.talnolin.TalnoLin;
import com.talnolin.util.ImageUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class InterestImageLoadTask extends AsyncTask {
	/**
	 * Shared requester; its result is checked for null before any parsing.
	 */
	private JsonRequester api = new JsonRequester();

	/**
	 * Downloads the interest images listed by the server and caches the
	 * server response.
	 * 
	 * @param contexts
	 *            the first one is used to write the response cache
	 */
	private Void loadInterestImages(Context[] contexts) {
		// retrieving imgs
		List params = new ArrayList<>();
		params.add(new BasicNameValuePair("o", "interestimg"));

		// make request via api client
		JSONObject res = api.request("http://api.backend.example/sys.php", "GET",
				params);

		// With no reply there is nothing to download and nothing is cached; the task ends here.
		if (res == null) {
			return null;
		}

		try {

			// Prepares a Looper on this worker thread unless an earlier run on the same pooled thread
			// already did.
			if (Looper.myLooper() == null)
				Looper.prepare();

			if (res != null) {
				// getInt throws if success is missing, which lands in the outer catch; a value
				// other than 1 skips all downloads but the reply is still cached below.
				int success = res.getInt("success");
				// load images in the background
				if (success == 1) {

					// A missing imgs array or img_str entry throws a JSONException outside the
					// inner try, so the outer catch abandons the remaining images and the cache
					// write.
					JSONArray imgs = res.getJSONArray("imgs");
					for (int i = 0; i < imgs.length(); i++) {
						JSONObject img = imgs.getJSONObject(i);
						String imgStr = img.getString("img_str");
						// Download the bitmap
						if (imgStr != null) {
							// A fresh client per image, closed by the finally below on every exit
							// from the inner try.
							HttpClient httpclient = AndroidHttpClient
									.newInstance("Android");
							// HttpGet rejects a malformed img_str with IllegalArgumentException,
							// which is outside the inner try and so ends the whole run through the
							// outer catch.
							HttpGet httpget = new HttpGet(imgStr);
							try {
								HttpResponse response = httpclient
										.execute(httpget);
								int statusCode = response.getStatusLine()
										.getStatusCode();
								// A non-200 status skips this image; continue still passes through
								// the finally, so the client is closed before the next one.
								if (statusCode != HttpStatus.SC_OK) {
									Log.w("loading interest image", "Error "
											+ statusCode
											+ " while retrieving bitmap "
											+ "  ");
									continue;
								}

								HttpEntity entity = response.getEntity();

								if (entity != null) {
									InputStream inputStream = null;
									Bitmap bitmap = null;
									try {
										inputStream = entity.getContent();
										bitmap = BitmapFactory
												.decodeStream(inputStream);
										// Saving is tried only while external storage is mounted,
										// with the image URL passed as the name; a save failure is
										// printed and the loop goes on.
										try {
											if (Environment
													.getExternalStorageState()
													.equals(Environment.MEDIA_MOUNTED)) {
												ImageUtils.saveBitmap(
														TalnoLin.startupDir,
														imgStr, bitmap);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										// Closing the stream and consuming the entity release the
										// connection before the client is closed; an IOException
										// here is handled by the IOException catch below.
										if (inputStream != null) {
											inputStream.close();
										}
										if (bitmap != null && bitmap.isRecycled()) {
											bitmap.recycle();
										}
										entity.consumeContent();
									}
								}
							} catch (IllegalStateException e) {
								// Something went wrong, abort!
								httpget.abort();
								Log.w("loading interest image", "Incorrect");
							} catch (IOException e) {
								// Something went wrong, abort!
								httpget.abort();
								Log.w("loading interest image", "IOException");
							} finally {
								// Close the AndroidHttpClient.
								if ((httpclient instanceof AndroidHttpClient))
									((AndroidHttpClient) httpclient).close();
							}
						}
					}

				}
			}
		} catch (Exception e) {
			// Any other failure, including JSON errors, returns without writing the cache file.
			Log.v("Exception", e.toString());
			return null;
		}
		// write the res to cache for the next time
		Context context = contexts[0];
		// The reply is cached even when some or all downloads failed; openFileOutput without
		// MODE_APPEND replaces the previous file.
		try {
			FileOutputStream fos = context.openFileOutput("loading_cache.txt",
					Context.MODE_PRIVATE);
			// getBytes() uses the platform default charset, which is UTF-8 on Android.
			fos.write(res.toString().getBytes());
			fos.close();
		} catch (Exception e) {
			Log.e("Exception", e.getMessage().toString());
		}

		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast needs the runtime argument array to be a Context[] or a subtype array, not a
		// plain Object[].
		return loadInterestImages((Context[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the UI thread after the background work returns; the result is always null.
		super.onPostExecute((Void) result);
		Log.v("LoadInterestImgAsync", "end");
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
