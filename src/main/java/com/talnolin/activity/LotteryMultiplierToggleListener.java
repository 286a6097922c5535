/*
 * Each click flips multiplierOn. It then sets multiplier to 2 when on or 1 when off, and swaps
 * checkButton's background between the on and off drawables to match.
 */
package com.talnolin.activity;

import android.view.View;

final class LotteryMultiplierToggleListener
    implements android.view.View.OnClickListener
{

    private Lottery lottery;

    LotteryMultiplierToggleListener(Lottery lottery)
    {
        this.lottery = lottery;
    }

    public final void onClick(View view)
    {
        // The flag is flipped first, so the branch below acts on the new state.
        lottery.multiplierOn = ! lottery.multiplierOn;
        if(lottery.multiplierOn)
        {
            lottery.multiplier = 2;
            android.graphics.drawable.Drawable drawable = lottery.getResources().getDrawable(com.talnolin.R.drawable.on_1);
            lottery.checkButton.setBackgroundDrawable(drawable);
        } else
        {
            lottery.multiplier = 1;
            android.graphics.drawable.Drawable drawable1 = lottery.getResources().getDrawable(com.talnolin.R.drawable.off_1);
            lottery.checkButton.setBackgroundDrawable(drawable1);
        }
    }
}
