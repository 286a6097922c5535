/*
 * Handles the button on the win dialog: it starts Shouhuo from the lottery activity, reached
 * through the handler that built the dialog. No extras are passed.
 */
package com.talnolin.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class LotteryWinDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    private LotteryDialogHandler parent;

    LotteryWinDialogListener(LotteryDialogHandler handler)
    {
        parent = handler;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent();
        intent.setClass(parent.lottery, Shouhuo.class);
        parent.lottery.startActivity(intent);
    }
}
