package com.talnolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens product details for the tapped prize.
 */
final class LotteryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    private Lottery lottery;

    LotteryItemClickListener(Lottery lottery1)
    {
        lottery = lottery1;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Log.v("clickccccc  ", (new StringBuilder()).append(" ").append(i).toString());
        Intent intent = new Intent();
        intent.setClass(lottery, ProductsDetails.class);
        Bundle bundle = new Bundle();
        // The position indexes productIds directly; a non-numeric id throws here.
        bundle.putInt("pid", Integer.parseInt(lottery.productIds[i]));
        intent.putExtras(bundle);
        lottery.startActivity(intent);
    }
}
