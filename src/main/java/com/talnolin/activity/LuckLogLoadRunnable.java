package com.talnolin.activity;

/**
 * Loads the next page of records without resetting the page.
 */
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
        LuckLogTask luckLogTask = new LuckLogTask(luckLog);
        Void avoid[] = new Void[0];
        luckLogTask.execute(avoid);
    }
}
