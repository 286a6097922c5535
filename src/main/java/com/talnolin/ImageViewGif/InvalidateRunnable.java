/*
 * Posted to the view's handler so invalidate runs on that handler's thread.
 */
package com.talnolin.ImageViewGif;

final class InvalidateRunnable
  implements Runnable
{
  private InvalidateThread invalidator;
  
  InvalidateRunnable(InvalidateThread invalidator)
  {
    this.invalidator = invalidator;
  }
  
  public final void run()
  {
    this.invalidator.view.invalidate();
  }
}
