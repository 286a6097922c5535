/*
 * Drives animation by posting an invalidate, then sleeping frameDelay milliseconds, while the
 * view's animationThread exists and is uninterrupted.
 */
package com.talnolin.ImageViewGif;

final class InvalidateThread
  extends Thread
{
  GifImageView view;
  
  InvalidateThread(GifImageView view)
  {
    this.view = view;
  }
  
  public final void run()
  {
    while ((this.view.animationThread != null) && (!this.view.animationThread.isInterrupted()))
    {
      this.view.handler.post(new InvalidateRunnable(this));
      try
      {
        Thread.sleep(this.view.frameDelay);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
    }
  }
}
