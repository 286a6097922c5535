/*
 * Runs on a worker thread and reports to the main thread through handler messages: 0 first, then 1
 * with the bytes or 2 with an exception. The cache is tried first. On a miss, the image is
 * downloaded up to retryCount times, and the first successful download is stored in the cache.
 */
package com.talnolin.ImageViewGif;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Gets the bytes of one image, from the cache or by download (up to retryCount tries), puts them in
 * the cache and reports to the handler.
 */
final class ImageLoadTask implements Runnable {
	private final String src;
	private final ImageLoadHandler handler;
	private final ByteArrayCache cache;
	private final int retryCount;
	private final int bufferSize;

	ImageLoadTask(String src, ImageLoadHandler handler, ByteArrayCache cache, int retryCount, int bufferSize) {
		this.src = src;
		this.handler = handler;
		this.cache = cache;
		this.retryCount = retryCount;
		this.bufferSize = bufferSize;
	}

	@Override
	public final void run() {
		handler.sendEmptyMessage(0);
		byte[] data = (byte[]) cache.get(src);
		Exception error = null;
		// The loop stops at the first successful download; with retryCount 0 or less, a cache miss
		// reports failure with a null exception.
		for (int i = 0; data == null && i < retryCount; i++) {
			try {
				data = download();
				cache.put(src, data);
			} catch (Exception e) {
				error = e;
			}
		}
		// error holds only the last attempt's exception.
		handler.sendMessage(data != null ? handler.obtainMessage(1, data) : handler.obtainMessage(2, error));
	}

	private byte[] download() throws Exception {
		InputStream in = new URL(src).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[bufferSize];
			// The stream is read in bufferSize chunks until it returns -1.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
