/*
 * Starts a lottery round when the action button is clicked. It disables the button, checks for an
 * active network, and calls fetchLotteryList inside the click. It then branches on the reply's
 * status. Status 0 posts 0 to dataHandler. Status 1 stores the spare products and update time,
 * then either starts the lottery or sends code 3 to statusHandler. A null or unreadable reply
 * sends 1 to dataHandler. With no network, a toast is shown and the button is enabled again right
 * here.
 */
package com.talnolin.activity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

final class LotteryStartListener
    implements android.view.View.OnClickListener
{

    private Lottery lottery;

    LotteryStartListener(Lottery lottery)
    {
        this.lottery = lottery;
    }

    public final void onClick(View view)
    {
        // The string connectivity is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager)lottery.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Disabled before any check; the no-network branch below and the dataHandler messages turn
        // it back on.
        lottery.actionButton.setEnabled(false);
        // getActiveNetworkInfo returns null when no network is active, so that is checked before
        // isAvailable.
        if(networkInfo != null && networkInfo.isAvailable())
        {
            JSONObject json = lottery.fetchLotteryList();
            if(json != null)
            {
                try
                {
                    int status = json.getInt("status");
                    // message is read for every status, so a reply without it goes to the catch
                    // block even when status is 1.
                    lottery.message = json.getString("message");
                    switch(status)
                    {
                    // Only statuses 0 and 1 are acted on; any other status posts nothing.
                    case 0:
                        lottery.dataHandler.obtainMessage(0).sendToTarget();
                        break;

                    case 1:
                        lottery.spareProducts = json.getJSONArray("products");
                        lottery.updateTime = json.getString("updatetime");
                        // Falls back to an empty string when no full image download has been saved
                        // yet.
                        lottery.lastLoadingTime = lottery.preferences.getString("lastloadingtime", "");
                        // Unchanged prize list: reuse the cached products, otherwise offer a refresh
                        if(lottery.lastLoadingTime != "" && lottery.lastLoadingTime.equals(lottery.updateTime))
                        {
                            Lottery.startLottery(lottery);
                        } else
                        {
                            // Example: on a first run lastloadingtime is still empty, so the list
                            // counts as changed and code 3 is sent.
                            lottery.statusHandler.obtainMessage(3).sendToTarget();
                        }
                        break;
                    }
                }
                catch(Exception e)
                {
                    // A reply that can't be read is taken as a failed request; the handler
                    // re-enables the button.
                    e.printStackTrace();
                    lottery.dataHandler.obtainMessage(1).sendToTarget();
                }
            } else
            {
                // A null result from fetchLotteryList is handled the same way as an unreadable
                // reply.
                lottery.dataHandler.obtainMessage(1).sendToTarget();
            }
        } else
        {
            Toast.makeText(lottery, lottery.getResources().getString(com.talnolin.R.string.please_check_network), Toast.LENGTH_SHORT).show();
            lottery.actionButton.setEnabled(true);
        }
    }
}
