/*
 * Click listener that closes the lottery screen by finishing the Lottery activity it holds.
 */
package com.talnolin.activity;

import android.view.View;

final class LotteryCloseListener
    implements android.view.View.OnClickListener
{

    private Lottery lottery;

    LotteryCloseListener(Lottery lottery)
    {
        this.lottery = lottery;
    }

    public final void onClick(View view)
    {
        lottery.finish();
    }
}
