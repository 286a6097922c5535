/*
 * The constructor creates the RightMenuHandler, and a no-argument Handler binds to the Looper of
 * the constructing thread, so the object must be built on a thread that has one, such as the main
 * thread, while run does the network and file work off it. The image is re-encoded as JPEG at
 * quality 80 whatever its source format. A non-200 status, a missing entity or an IOException ends
 * run without sending the refresh message; a decode or write failure inside the inner try is only
 * printed, and the message is still sent.
 */
package com.talnolin.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talnolin.TalnoLin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Thread that downloads the user's avatar to TalnoLin.headIconPath and then asks the right menu to
 * refresh.
 */
public final class UserHeadDownloadThread extends Thread {
	private String url = "";
	private String cacheDir = TalnoLin.appDir;
	private Handler handler = null;

	public UserHeadDownloadThread(String url) {
		this.url = url;
		this.handler = new RightMenuHandler(this);
	}

	@Override
	public final void run() {
		Log.v("loading user head", "start");
		// A null URL skips the download entirely; only the start and end lines are logged.
		if (url != null) {
			HttpClient httpclient = AndroidHttpClient
					.newInstance("Android");
			HttpGet httpget = new HttpGet(url);

			try {
				HttpResponse response = httpclient.execute(httpget);
				int statusCode = response.getStatusLine().getStatusCode();
				// Returning here still runs the outer finally, which closes the client.
				if (statusCode != HttpStatus.SC_OK) {
					Log.w("loading user head", "Error " + statusCode
							+ " while retrieving bitmap " + "  ");
					return;
				}

				HttpEntity entity = response.getEntity();
				// A missing entity also returns through the finally that closes the client.
				if (entity == null) {
					return;
				}
				InputStream inputStream = null;
				Bitmap bitmap = null;
				FileOutputStream fos = null;
				try {
					inputStream = entity.getContent();
					bitmap = BitmapFactory.decodeStream(inputStream);
					// Makes sure TalnoLin.appDir exists; the output file itself is
					// TalnoLin.headIconPath.
					File dir = new File(cacheDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					String fileName = TalnoLin.headIconPath;

					File file = new File(fileName);
					// A createNewFile failure is only logged; the FileOutputStream below creates
					// or truncates the file in any case.
					if (!file.exists()) {
						try {
							file.createNewFile();

						} catch (Exception ex) {
							Log.e("Exception", ex.toString());
						}
					}
					fos = new FileOutputStream(file);
					// A null bitmap from a failed decode throws here and is printed by the catch
					// below.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// An IOException from these closes goes to the outer IOException catch, which
					// skips the refresh message.
					if (fos != null) {
						fos.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
					if (bitmap != null && bitmap.isRecycled()) {
						bitmap.recycle();
					}
					entity.consumeContent();
				}
				// Sent after any decode or write result.
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			} catch (IllegalStateException e) {
				// abort releases the request's connection before the finally closes the client.
				httpget.abort();
				Log.w("loading user head", "Incorrect");
			} catch (IOException e) {
				httpget.abort();
				Log.w("loading user head", "IOException");
			} finally {
				if ((httpclient instanceof AndroidHttpClient)) {
					((AndroidHttpClient) httpclient).close();
				}
			}
		}
		Log.v("loading user head", "end");
	}
}
