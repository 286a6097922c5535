/*
 * Opens ProductsDetails for a tapped wheel item. The product id in productIds at the tapped
 * position is parsed and passed as the int extra pid.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class LotteryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    private Lottery lottery;

    LotteryItemClickListener(Lottery lottery)
    {
        this.lottery = lottery;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Log.v("clickccccc  ", (new StringBuilder()).append(" ").append(position).toString());
        Intent intent = new Intent();
        intent.setClass(lottery, ProductsDetails.class);
        Bundle bundle = new Bundle();
        // The position indexes productIds directly. parseInt throws NumberFormatException if the
        // id text is not a whole number.
        bundle.putInt("pid", Integer.parseInt(lottery.productIds[position]));
        intent.putExtras(bundle);
        lottery.startActivity(intent);
    }
}
