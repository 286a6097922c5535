/*
 * Handles the button on the new-prize dialog. It swaps the spare product list in as products and
 * reparses it. It then hides the lower layout, shows the loading bar, and runs loadRunnable on a
 * new thread to fetch the new images.
 */
package com.talnolin.activity;

import android.content.DialogInterface;
import android.view.View;

final class LotteryNewPrizeDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    private LotteryDialogHandler parent;

    LotteryNewPrizeDialogListener(LotteryDialogHandler handler)
    {
        parent = handler;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // spareProducts holds the products array that LotteryStartListener stored from the last
        // status-1 reply.
        parent.lottery.products = parent.lottery.spareProducts;
        parent.lottery.parseProducts();
        parent.lottery.downLayout.setVisibility(View.GONE);
        parent.lottery.loadingBar.setVisibility(View.VISIBLE);
        Thread thread = new Thread(parent.lottery.loadRunnable);
        thread.start();
    }
}
