/*
 * Shows the result dialog after a spin, chosen by message code. Code 0 gives a no-win dialog, 1 a
 * win dialog whose button opens Shouhuo, and 3 a new-prize dialog whose button reloads the prize
 * list. Before the switch it logs the three wheel positions. After it, whatever the code, it
 * re-enables the action button and rebuilds the points line from points and lotteryCost.
 * LotteryWheelStopListener sends isLuck as the code to statusHandler, and LotteryStartListener
 * sends 3 to statusHandler.
 */
package com.talnolin.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class LotteryDialogHandler extends Handler
{

    /**
     * Package-visible: LotteryWinDialogListener and LotteryNewPrizeDialogListener reach the
     * activity through this field of their parent handler.
     */
    Lottery lottery;

    LotteryDialogHandler(Lottery lottery)
    {
        this.lottery = lottery;
    }

    public final void handleMessage(Message message)
    {
        Log.v("left", (new StringBuilder()).append("  ").append(lottery.firstWheel.getCurrentItem()).toString());
        Log.v("mm", (new StringBuilder()).append("  ").append(lottery.secondWheel.getCurrentItem()).toString());
        Log.v("right", (new StringBuilder()).append("  ").append(lottery.thirdWheel.getCurrentItem()).toString());
        AlertDialog.Builder newPrizeBuilder;
        AlertDialog.Builder winBuilder;
        AlertDialog.Builder noWinBuilder;
        try
        {
            switch(message.what)
            {
            // Code 2 and unknown codes show no dialog but still reach the button and text update
            // below.
            case 2:
            default:
                break;

            case 0:
                noWinBuilder = new AlertDialog.Builder(lottery);
                noWinBuilder.setMessage("\u5F88\u9057\u61BE\u672A\u80FD\u4E2D\u5956\uFF01");
                // LotteryDismissListener does nothing, so this button only closes the dialog.
                noWinBuilder.setPositiveButton(lottery.getResources().getString(com.talnolin.R.string.ok), new LotteryDismissListener(this));
                noWinBuilder.show();
                break;

            case 1:
                winBuilder = new AlertDialog.Builder(lottery);
                winBuilder.setMessage("\u606D\u559C\u4F60 \u4E2D\u5956\u4E86");
                winBuilder.setPositiveButton(lottery.getResources().getString(com.talnolin.R.string.ok), new LotteryWinDialogListener(this));
                winBuilder.show();
                break;

            case 3:
                newPrizeBuilder = new AlertDialog.Builder(lottery);
                newPrizeBuilder.setMessage("\u6709\u65B0\u5956\u54C1\u4E86\uFF0C\u5237\u65B0\u4E0B\u770B\u770B\u5427\uFF01");
                newPrizeBuilder.setPositiveButton(lottery.getResources().getString(com.talnolin.R.string.ok), new LotteryNewPrizeDialogListener(this));
                newPrizeBuilder.show();
                break;
            }
        }
        catch (Exception exception)
        {
            // A failure while building or showing a dialog is printed, and the button and text
            // update below still runs.
            System.out.println((new StringBuilder()).append("eeeeeee").append(exception).toString());
        }
        // Runs after the switch for every message handled here, so the button disabled for the
        // spin becomes usable again.
        lottery.actionButton.setEnabled(true);
        // Example: with points 50 and lotteryCost 10, the line holds 50 and 10 between the fixed
        // labels.
        lottery.pointsText = new StringBuilder("\u6301\u6709:").append(lottery.points).append("\u5BB6\u56ED\u5E01   \u6BCF\u6B21\u62BD\u5956\u6D88\u8017:").append(lottery.lotteryCost).append("\u5BB6\u56ED\u5E01").toString();
        lottery.describeText.setText(lottery.pointsText);
    }
}
