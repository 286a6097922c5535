/*
 * Resets page to 0, sets the static LuckLog.isPaused flag, and runs a new LuckLogTask, so loading
 * begins again from page 0.
 */
package com.talnolin.activity;

final class LuckLogRefreshRunnable
    implements Runnable
{

    private LuckLog luckLog;

    LuckLogRefreshRunnable(LuckLog luckLog)
    {
        this.luckLog = luckLog;
    }

    public final void run()
    {
        luckLog.page = 0;
        LuckLog.isPaused = true;
        new LuckLogTask(luckLog).execute(new Void[0]);
    }
}
