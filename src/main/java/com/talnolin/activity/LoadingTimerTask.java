/*
 * Slideshow tick that runs on the timer thread. It reads the gallery's selected position into
 * counter, posts message 0 to imageHandler, then adds one to counter. Any exception is printed and
 * the tick ends.
 */
package com.talnolin.activity;

import android.os.Message;

import java.util.TimerTask;

class LoadingTimerTask extends TimerTask
{

  LoadingTimerTask(LoadingActivity loadingActivity)
  {
    this.loadingActivity = loadingActivity;
  }

  public final void run()
  {
    try
    {
      Message message = new Message();
      message.what = 0;
      loadingActivity.counter = loadingActivity.gallery.getSelectedItemPosition();
      loadingActivity.imageHandler.sendMessage(message);
      loadingActivity.counter = 1 + loadingActivity.counter;
      return;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  private LoadingActivity loadingActivity;
}
