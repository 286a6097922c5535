/*
 * Runs the loading-screen slideshow on the UI thread. LoadingTimerTask stores the gallery position
 * in counter and then posts message 0 here. The handler then fades the gallery to that position,
 * or, once counter reaches the image count, cancels the slide task and goes to the next screen.
 * Other message codes do nothing beyond the base Handler call.
 */
package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class LoadingAnimHandler extends Handler
{

  LoadingAnimHandler(LoadingActivity loadingActivity)
  {
    this.loadingActivity = loadingActivity;
  }

  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 0:
      // After the last image the slideshow stops and the app is entered
      if (loadingActivity.counter == loadingActivity.imageList.size())
      {
        loadingActivity.slideTask.cancel();
        LoadingActivity.goToNextActivity(loadingActivity);
      } else
      {
        // counter is set by LoadingTimerTask, which adds one to it straight after posting this
        // message.
        loadingActivity.gallery.setSelection(loadingActivity.counter);
        Animation animation = AnimationUtils.loadAnimation(loadingActivity, com.talnolin.R.anim.fade_in);
        loadingActivity.gallery.setAnimation(animation);
        animation.start();
      }
      break;
    }
  }

  private LoadingActivity loadingActivity;
}
