/*
 * Click listener that opens the LuckLog screen with an explicit intent; the lottery activity is
 * not finished.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

final class LotteryLogClickListener
    implements android.view.View.OnClickListener
{

    private Lottery lottery;

    LotteryLogClickListener(Lottery lottery)
    {
        this.lottery = lottery;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(lottery, LuckLog.class);
        lottery.startActivity(intent);
    }
}
