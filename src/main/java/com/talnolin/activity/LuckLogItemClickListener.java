package com.talnolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Opens the delivery screen for a record only when its row tag -1 equals 1.
 */
final class LuckLogItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    private LuckLog luckLog;

    LuckLogItemClickListener(LuckLog luckLog1)
    {
        luckLog = luckLog1;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Log.v("arg2222", (new StringBuilder()).append("   ").append(i).toString());
        // Every row must carry tag -1, or the toString call throws.
        int j = Integer.parseInt(view.getTag(-1).toString());
        if(j == 1)
        {
            Intent intent = new Intent();
            // The list has a header row, so positions are shifted by one
            HashMap hashmap = (HashMap)luckLog.luckRecords.get(i - 1);
            int k = ((Integer)hashmap.get("logid")).intValue();
            Bundle bundle = new Bundle();
            bundle.putInt("logid", k);
            intent.setClass(luckLog, Shouhuo.class);
            intent.putExtras(bundle);
            luckLog.startActivity(intent);
        }
    }
}
