/*
 * Applies login and network results to the loading screen on the UI thread. Codes 0 and 4 show a
 * toast and clear loggedIn, code 1 sets loggedIn, and code 6 shows the skip button.
 */
package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class LoadingHandler extends Handler
{

  LoadingHandler(LoadingActivity loadingActivity)
  {
    this.loadingActivity = loadingActivity;
  }

  public final void handleMessage(Message message)
  {
    switch(message.what)
    {
    case 0:
      // Code 0 shows whatever text the activity holds in message.
      Toast.makeText(loadingActivity, loadingActivity.message, Toast.LENGTH_SHORT).show();
      loadingActivity.loggedIn = false;
      break;

    case 6:
      loadingActivity.skipButton.setVisibility(View.VISIBLE);
      break;

    case 1:
      loadingActivity.loggedIn = true;
      break;

    case 4:
      // Unlike code 0, this toast uses fixed text, not the activity's message.
      Toast.makeText(loadingActivity, "\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01", Toast.LENGTH_SHORT).show();
      loadingActivity.loggedIn = false;
      break;
    }
  }

  private LoadingActivity loadingActivity;
}
