package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Supplies square prize-image cells for the wheels, one per product id.
 */
final class LotteryImageAdapter extends ui.wheel.widget.adapters.AbstractWheelAdapter
{

    private Lottery lottery;

    public LotteryImageAdapter(Lottery lottery, Context context, int paddingLeft, int paddingRight)
    {
        this.lottery = lottery;
        this.context = context;
        lottery.displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = ((Activity)context).getWindowManager();
        Display display = windowmanager.getDefaultDisplay();
        DisplayMetrics displaymetrics = lottery.displayMetrics;
        display.getMetrics(displaymetrics);
        // Each cell is a square of the screen width divided by 4.5
        double d = lottery.displayMetrics.widthPixels / 4.5D;
        int k = (int)d;
        double d1 = lottery.displayMetrics.widthPixels / 4.5D;
        // Cast to int truncates: 720 / 4.5 = 160, but a 1000 width gives 222.2, so 222.
        layoutParams = new android.widget.LinearLayout.LayoutParams(k, (int)d1);
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public final int getItemsCount()
    {
        return lottery.productIds.length;
    }

    public final View getItem(int i, View view)
    {
        LinearLayout cell;
        int padding;
        FrameLayout framelayout;
        android.widget.LinearLayout.LayoutParams layoutparams;
        ImageView imageview;
        if(view != null)
            cell = (LinearLayout)view;
        else
            cell = new LinearLayout(context);
        // Top and bottom padding is 2 dp converted to pixels; the sides use the constructor
        // values.
        padding = lottery.dpToPx(lottery, 2.0F);
        cell.setPadding(paddingLeft, padding, paddingRight, padding);
        layoutParams.gravity = Gravity.CENTER;
        framelayout = new FrameLayout(context);
        layoutparams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        framelayout.setLayoutParams(layoutparams);
        framelayout.setBackgroundDrawable(lottery.getResources().getDrawable(com.talnolin.R.drawable.img_kuang));
        cell.setLayoutParams(layoutParams);
        cell.removeAllViews();
        imageview = new ImageView(context);
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageview.setLayoutParams(layoutparams1);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        imageview.setBackgroundDrawable(null);
        String as[] = lottery.productImageUrls;
        // productImageUrls must be at least as long as productIds, since the count comes from
        // productIds.
        String s = as[i];
        lottery.imageSampler.loadImage(s, imageview, "small");
        framelayout.addView(imageview);
        cell.addView(framelayout);
        return cell;
    }

    private Context context;
    private android.widget.LinearLayout.LayoutParams layoutParams;
    private int paddingLeft;
    private int paddingRight;
}
