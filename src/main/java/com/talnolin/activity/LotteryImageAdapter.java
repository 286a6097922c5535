package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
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

    public LotteryImageAdapter(Lottery lottery1, Context context1, int i, int j)
    {
        lottery = lottery1;
        context = context1;
        lottery1.displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = ((Activity)context1).getWindowManager();
        Display display = windowmanager.getDefaultDisplay();
        DisplayMetrics displaymetrics = lottery1.displayMetrics;
        display.getMetrics(displaymetrics);
        // Each cell is a square of the screen width divided by 4.5
        double d = lottery1.displayMetrics.widthPixels / 4.5D;
        int k = (int)d;
        double d1 = lottery1.displayMetrics.widthPixels / 4.5D;
        // Cast to int truncates: 720 / 4.5 = 160, but a 1000 width gives 222.2, so 222.
        layoutParams = new android.widget.LinearLayout.LayoutParams(k, (int)d1);
        paddingLeft = i;
        paddingRight = j;
    }

    public final int getItemsCount()
    {
        return lottery.productIds.length;
    }

    public final View getItem(int i, View view)
    {
        Object obj;
        int j;
        FrameLayout framelayout;
        android.widget.LinearLayout.LayoutParams layoutparams;
        ImageView imageview;
        if(view != null)
            obj = (LinearLayout)view;
        else
            obj = new LinearLayout(context);
        // Top and bottom padding is 2 dp converted to pixels; the sides use the constructor
        // values.
        j = lottery.dpToPx(lottery, 2.0F);
        ((LinearLayout) (obj)).setPadding(paddingLeft, j, paddingRight, j);
        // 17 is Gravity.CENTER.
        layoutParams.gravity = 17;
        framelayout = new FrameLayout(context);
        layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -1);
        framelayout.setLayoutParams(layoutparams);
        Lottery lottery1 = lottery;
        android.content.res.Resources resources = lottery1.getResources();
        framelayout.setBackgroundDrawable(resources.getDrawable(com.talnolin.R.drawable.img_kuang));
        ((LinearLayout) (obj)).setLayoutParams(layoutParams);
        ((LinearLayout) (obj)).removeAllViews();
        imageview = new ImageView(context);
        LinearLayout linearlayout = (LinearLayout) obj;
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(-1, -1);
        imageview.setLayoutParams(layoutparams1);
        ImageView.ScaleType scaletype = ImageView.ScaleType.FIT_XY;
        imageview.setScaleType(scaletype);
        imageview.setBackgroundDrawable(null);
        String as[] = lottery.productImageUrls;
        // productImageUrls must be at least as long as productIds, since the count comes from
        // productIds.
        String s = as[i];
        lottery.imageSampler.loadImage(s, imageview, "small");
        framelayout.addView(imageview);
        linearlayout.addView(framelayout);
        return ((View) (linearlayout));
    }

    private Context context;
    private android.widget.LinearLayout.LayoutParams layoutParams;
    private int paddingLeft;
    private int paddingRight;
}
