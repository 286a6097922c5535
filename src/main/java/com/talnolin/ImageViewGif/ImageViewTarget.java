/*
 * Bridges loader callbacks to an ImageViewNext. On start and on failure, it shows the host's
 * placeholder drawable and starts it if it is a frame animation. On success, it hands the bytes to
 * the host's setBytes.
 */
package com.talnolin.ImageViewGif;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public final class ImageViewTarget extends ImageLoadHandler
{
  /**
   * host supplies placeholders and receives bytes, while imageView displays the placeholders;
   * ImageViewNext.load passes the same view for both.
   */
  private ImageViewNext host;
  private ImageViewNext imageView = null;
  
  public ImageViewTarget(ImageViewNext host, String src, ImageViewNext imageView)
  {
    super(src);
    this.host = host;
    this.imageView = imageView;
  }
  
  @Override
  protected final void onLoadStart()
  {
    super.onLoadStart();
    Drawable drawable = this.host.getLoadingDrawable();
    if (drawable != null)
    {
      this.imageView.setImageDrawable(drawable);
      if ((drawable instanceof AnimationDrawable)) {
        ((AnimationDrawable)drawable).start();
      }
    }
  }
  
  @Override
  protected final void onLoadFailed(Exception exception)
  {
    super.onLoadFailed(exception);
    Drawable drawable = this.host.getFailedDrawable();
    if (this.host.getFailedDrawable() != null) {
      this.imageView.setImageDrawable(drawable);
    }
    if ((drawable instanceof AnimationDrawable)) {
      ((AnimationDrawable)drawable).start();
    }
  }
  
  @Override
  protected final void onLoadSuccess(byte[] data)
  {
    super.onLoadSuccess(data);
    // Null data leaves the current drawable, such as the loading placeholder, on screen.
    if (data != null) {
      host.setBytes(data);
    }
  }
}
