/*
 * Runnable that only calls LoadingActivity.startNext with the activity it was built with.
 */
package com.talnolin.activity;

class LoadingRunnable
  implements Runnable
{

  LoadingRunnable(LoadingActivity loadingActivity)
  {
    this.loadingActivity = loadingActivity;
  }

  public final void run()
  {
    LoadingActivity.startNext(loadingActivity);
  }

  private LoadingActivity loadingActivity;
}
