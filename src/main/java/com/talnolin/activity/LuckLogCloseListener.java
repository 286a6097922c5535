/*
 * Click listener that closes the luck log screen by finishing the LuckLog activity it holds.
 */
package com.talnolin.activity;

import android.view.View;

final class LuckLogCloseListener
    implements android.view.View.OnClickListener
{

    private LuckLog luckLog;

    LuckLogCloseListener(LuckLog luckLog)
    {
        this.luckLog = luckLog;
    }

    public final void onClick(View view)
    {
        luckLog.finish();
    }
}
