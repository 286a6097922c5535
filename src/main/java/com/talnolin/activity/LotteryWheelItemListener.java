package com.talnolin.activity;

/**
 * Logs each wheel item change unless a spin is pending.
 */
final class LotteryWheelItemListener
    implements a.a.a.b
{

    private Lottery lottery;

    LotteryWheelItemListener(Lottery lottery1)
    {
        lottery = lottery1;
    }

    public final void a(a.a.a.i wheelview)
    {
        if(!lottery.pending)
            System.out.println((new StringBuilder()).append("\u8F6E\u5B50item---->").append(wheelview.d()).toString());
    }
}
