/*
 * Fetches image bytes by source string. A hit in the in-memory cache is answered at once;
 * otherwise an ImageLoadTask is queued on a fixed pool of 30 threads. Results reach the caller
 * through the ImageLoadHandler.
 */
package com.talnolin.ImageViewGif;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ImageBytesLoader
{
  private long cacheExpiry = 24L * 60L;
  private ByteArrayCache cache;
  private int retryCount = 3;
  private int bufferSize = 65536;
  private ThreadPoolExecutor executor;
  
  public ImageBytesLoader(Context context, boolean useDiskCache)
  {
    executor = ((ThreadPoolExecutor)Executors.newFixedThreadPool(30));
    cache = new ByteArrayCache(25, cacheExpiry, 30);
    cache.enableDiskCache(context.getApplicationContext(), 1);
  }
  
  public static int dpToPx(Context context, float dp)
  {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5
    // + 0.5 = 5.
    return (int)(dp * scale + 0.5F);
  }
  
  public final void load(String src, ImageLoadHandler target)
  {
    // A memory hit calls onLoadSuccess synchronously on the caller's thread.
    if ((cache != null) && (cache.containsKeyInMemory(src))) {
      target.onLoadSuccess((byte[])cache.get(src));
    } else {
      executor.execute(new ImageLoadTask(src, target, cache, retryCount, bufferSize));
    }
  }
}
