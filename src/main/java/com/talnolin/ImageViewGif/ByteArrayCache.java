/*
 * Keeps image bytes in two concurrent maps keyed by url, one for the data and one for when it was
 * stored, and writes each entry to a file named by the encoded url in a "gif" folder. get tries
 * memory first and then the file. A file hit is copied back into memory with the file's
 * modification time, so both tiers age from the same moment under one expiry.
 */
package com.talnolin.ImageViewGif;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thread-safe cache of image bytes by url, in memory and on disk (enableDiskCache first); entries older than
 * the expiry (in minutes) are not returned.
 */
public class ByteArrayCache {
	private final ConcurrentHashMap<String, byte[]> memory;
	/**
	 * containsKeyInMemory reads only this map, so every put into memory must put a time here too.
	 */
	private final ConcurrentHashMap<String, Long> times;
	private final long expiryMillis;
	private File diskDir;

	public ByteArrayCache(int capacity, long expiryMinutes, int threads) {
		memory = new ConcurrentHashMap<String, byte[]>(capacity, 0.75f, threads);
		times = new ConcurrentHashMap<String, Long>(capacity, 0.75f, threads);
		// For example, 30 minutes gives 1,800,000 ms; an expiry of 0 makes every entry stale at
		// once.
		expiryMillis = expiryMinutes * 60000L;
	}

	/** storage 1: the external cache dir, otherwise the internal one. */
	public void enableDiskCache(Context context, int storage) {
		// Any storage value other than 1 selects the internal cache dir.
		diskDir = new File(storage == 1 ? context.getExternalCacheDir() : context.getCacheDir(), "gif");
		diskDir.mkdirs();
	}

	public boolean containsKeyInMemory(String url) {
		Long time = times.get(url);
		return time != null && System.currentTimeMillis() - time < expiryMillis;
	}

	public Object get(String url) {
		if (containsKeyInMemory(url)) {
			return memory.get(url);
		}
		// Uri.encode escapes the url's slashes and colons, so the whole url becomes a single file
		// name.
		File file = new File(diskDir, Uri.encode(url));
		// A stale file is not deleted; the next put for that url overwrites it.
		if (!file.exists() || System.currentTimeMillis() - file.lastModified() >= expiryMillis) {
			return null;
		}
		try {
			RandomAccessFile in = new RandomAccessFile(file, "r");
			byte[] data = new byte[(int) in.length()];
			in.readFully(data);
			in.close();
			memory.put(url, data);
			// The file's own timestamp is stored rather than now, so reading a file does not reset
			// its age.
			times.put(url, file.lastModified());
			return data;
		} catch (Exception e) {
			// Any read failure is treated as a cache miss.
			return null;
		}
	}

	public void put(String url, byte[] data) {
		memory.put(url, data);
		times.put(url, System.currentTimeMillis());
		// Memory is updated before the disk write, so if the write fails, only a warning is logged
		// and memory still serves the entry until it expires.
		try {
			FileOutputStream out = new FileOutputStream(new File(diskDir, Uri.encode(url)));
			out.write(data);
			out.close();
		} catch (Exception e) {
			Log.w("ByteArrayCache", e.toString());
		}
	}
}
