/*
 * Background job that downloads the product images and reports the result to imageErrorHandler.
 * When failedCount is zero it saves updateTime as lastloadingtime and sends 2; otherwise it sends
 * 0.
 */
package com.talnolin.activity;

import android.content.SharedPreferences;

final class LotteryLoadRunnable
    implements Runnable
{

    private Lottery lottery;

    LotteryLoadRunnable(Lottery lottery)
    {
        this.lottery = lottery;
    }

    public final void run()
    {
        Lottery.downloadProductImages(lottery);
        if(lottery.failedCount == 0)
        {
            SharedPreferences.Editor editor = lottery.preferences.edit();
            // The time is saved only after a download with no failures. LotteryStartListener
            // compares it with the server's updatetime.
            editor.putString("lastloadingtime", lottery.updateTime);
            editor.commit();
            lottery.imageErrorHandler.obtainMessage(2).sendToTarget();
        } else
        {
            lottery.imageErrorHandler.obtainMessage(0).sendToTarget();
        }
    }
}
