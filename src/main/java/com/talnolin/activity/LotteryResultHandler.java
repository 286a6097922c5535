/*
 * Reports a failed lottery request on the UI thread. Code 0 toasts the text held in
 * lottery.message and code 1 toasts the network warning.
 */
package com.talnolin.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class LotteryResultHandler extends Handler
{

    private Lottery lottery;

    LotteryResultHandler(Lottery lottery)
    {
        this.lottery = lottery;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 0:
            Toast.makeText(lottery, lottery.message, Toast.LENGTH_SHORT).show();
            break;

        case 1:
            Toast.makeText(lottery, lottery.getResources().getString(com.talnolin.R.string.please_check_network), Toast.LENGTH_SHORT).show();
            break;
        }
        // Runs for any code, including ones the switch ignores, so the action button is enabled
        // again after every result.
        lottery.actionButton.setEnabled(true);
    }
}
