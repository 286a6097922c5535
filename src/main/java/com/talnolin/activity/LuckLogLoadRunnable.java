/*
 * Clears the static LuckLog.isPaused flag and runs a new LuckLogTask. Unlike the refresh runnable,
 * it leaves page unchanged.
 */
package com.talnolin.activity;

final class LuckLogLoadRunnable
    implements Runnable
{

    private LuckLog luckLog;

    LuckLogLoadRunnable(LuckLog luckLog)
    {
        this.luckLog = luckLog;
    }

    public final void run()
    {
        LuckLog.isPaused = false;
        new LuckLogTask(luckLog).execute(new Void[0]);
    }
}
