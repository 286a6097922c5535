package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 0 warns about the network, 1 resets the wheels, 2 ends loading and shows the lower panel.
 */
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
      Toast toast = Toast.makeText(lottery, lottery.getResources().getString(com.talnolin.R.string.please_check_network), 0);
      toast.show();
      break;

    case 1:
      Lottery.showUserInfo(lottery);
      break;

    case 2:
      Lottery.bindWheelAdapters(lottery);
      lottery.loadingBar.setVisibility(8);
      lottery.downLayout.setVisibility(0);
      break;
    }
  }

  private Lottery lottery;
}
