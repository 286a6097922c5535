/*
 * Shows the LuckLog's lastRefreshTime text as a short toast when message 0 arrives. Other codes do
 * nothing beyond the base Handler call.
 */
package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class LuckLogHandler extends Handler
{

    private LuckLog luckLog;

    LuckLogHandler(LuckLog luckLog)
    {
        this.luckLog = luckLog;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 0:
            Toast.makeText(luckLog, luckLog.lastRefreshTime, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
