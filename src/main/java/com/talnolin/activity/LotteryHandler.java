/*
 * Applies image-loading results on the UI thread. Code 0 shows the network warning toast and code
 * 1 shows the user info. Code 2 binds the wheel adapters, hides the loading bar and shows the
 * lower layout.
 */
package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class LotteryHandler extends Handler
{

  LotteryHandler(Lottery lottery)
  {
    this.lottery = lottery;
  }

  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      Toast.makeText(lottery, lottery.getResources().getString(com.talnolin.R.string.please_check_network), Toast.LENGTH_SHORT).show();
      break;

    case 1:
      Lottery.showUserInfo(lottery);
      break;

    case 2:
      // Adapters are bound before downLayout becomes visible, so the wheels have data when shown.
      Lottery.bindWheelAdapters(lottery);
      lottery.loadingBar.setVisibility(View.GONE);
      lottery.downLayout.setVisibility(View.VISIBLE);
      break;
    }
  }

  private Lottery lottery;
}
