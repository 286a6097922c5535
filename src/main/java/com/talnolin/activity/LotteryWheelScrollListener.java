/*
 * Wheel scroll listener that prints the wheel's current item on each change, but only while
 * lottery.pending is false, so changes during a spin are not printed.
 */
package com.talnolin.activity;

import ui.wheel.widget.WheelScrollListener;
import ui.wheel.widget.WheelView;

final class LotteryWheelScrollListener
    implements WheelScrollListener
{

    private Lottery lottery;

    LotteryWheelScrollListener(Lottery lottery)
    {
        this.lottery = lottery;
    }

    public final void onChanged(WheelView wheelview)
    {
        if(!lottery.pending)
            System.out.println((new StringBuilder()).append("\u8F6E\u5B50item---->").append(wheelview.getCurrentItem()).toString());
    }
}
