/*
 * Dialog button listener with an empty body; clicking only lets the dialog close as usual.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class LotteryDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    LotteryDismissListener(LotteryDialogHandler handler)
    {
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
