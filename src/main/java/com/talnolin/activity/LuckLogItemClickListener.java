/*
 * Opens Shouhuo for a tapped luck log row only when the row's tag under key -1 reads 1. That
 * record's logid is passed as an int extra; other rows do nothing.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class LuckLogItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    private LuckLog luckLog;

    LuckLogItemClickListener(LuckLog luckLog)
    {
        this.luckLog = luckLog;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Log.v("arg2222", (new StringBuilder()).append("   ").append(position).toString());
        // The tag is turned into text and parsed as an int, so a missing tag or one that isn't a
        // number throws here.
        int luck = Integer.parseInt(view.getTag(-1).toString());
        if(luck == 1)
        {
            Intent intent = new Intent();
            // The list has a header row, so positions are shifted by one
            HashMap record = (HashMap)luckLog.luckRecords.get(position - 1);
            // Example: a tap at position 3 reads luckRecords entry 2; its logid must be stored as
            // an Integer for this cast.
            int logId = ((Integer)record.get("logid")).intValue();
            Bundle bundle = new Bundle();
            bundle.putInt("logid", logId);
            intent.setClass(luckLog, Shouhuo.class);
            intent.putExtras(bundle);
            luckLog.startActivity(intent);
        }
    }
}
