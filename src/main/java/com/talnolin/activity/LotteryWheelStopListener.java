/*
 * Tracks a wheel spin by setting pending when scrolling starts and clearing it when scrolling
 * finishes. On finish it sends isLuck to statusHandler as the message code and prints the final
 * item.
 */
package com.talnolin.activity;

import ui.wheel.widget.WheelStopListener;
import ui.wheel.widget.WheelView;

final class LotteryWheelStopListener
    implements WheelStopListener
{

    private Lottery lottery;

    LotteryWheelStopListener(Lottery lottery)
    {
        this.lottery = lottery;
    }

    public final void onScrollingStarted()
    {
        lottery.pending = true;
    }

    public final void onScrollingFinished(WheelView wheelview)
    {
        lottery.pending = false;
        lottery.statusHandler.sendEmptyMessage(lottery.isLuck);
        System.out.println((new StringBuilder()).append("\u8F6E\u5B50---->").append(wheelview.getCurrentItem()).toString());
    }
}
