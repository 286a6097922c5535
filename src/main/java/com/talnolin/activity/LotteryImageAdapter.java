/*
 * Supplies the lottery wheel cells, one per entry in productIds. Each cell is a square sized from
 * the screen width and holds a framed ImageView. The image comes from the productImageUrls entry
 * at the same index, so both arrays must be the same length. The constructor also fills
 * lottery.displayMetrics.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class LotteryImageAdapter extends ui.wheel.widget.adapters.AbstractWheelAdapter
{

    private Lottery lottery;

    public LotteryImageAdapter(Lottery lottery, Context context, int paddingLeft, int paddingRight)
    {
        this.lottery = lottery;
        this.context = context;
        lottery.displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(lottery.displayMetrics);
        // Each cell is a square of the screen width divided by 4.5
        int cellSize = (int)(lottery.displayMetrics.widthPixels / 4.5D);
        // Example: a screen 1080 pixels wide gives (int)(1080 / 4.5) = 240, so each cell is 240 by
        // 240 pixels.
        layoutParams = new android.widget.LinearLayout.LayoutParams(cellSize, cellSize);
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public final int getItemsCount()
    {
        return lottery.productIds.length;
    }

    public final View getItem(int index, View convertView)
    {
        LinearLayout cell;
        int padding;
        FrameLayout frame;
        ImageView imageView;
        // A recycled cell keeps only its LinearLayout; all its children are removed and rebuilt
        // below.
        if(convertView != null)
            cell = (LinearLayout)convertView;
        else
            cell = new LinearLayout(context);
        // Top and bottom padding is 2 dp turned into pixels; left and right padding come from the
        // constructor.
        padding = lottery.dpToPx(lottery, 2.0F);
        cell.setPadding(paddingLeft, padding, paddingRight, padding);
        // The one layoutParams object is changed here and set on every cell, so all cells share
        // the same size and gravity.
        layoutParams.gravity = Gravity.CENTER;
        frame = new FrameLayout(context);
        frame.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        frame.setBackgroundDrawable(lottery.getResources().getDrawable(com.talnolin.R.drawable.img_kuang));
        cell.setLayoutParams(layoutParams);
        cell.removeAllViews();
        imageView = new ImageView(context);
        imageView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundDrawable(null);
        // index must be below productImageUrls.length; the sampler loads that URL into the view
        // with the tag small.
        lottery.imageSampler.loadImage(lottery.productImageUrls[index], imageView, "small");
        frame.addView(imageView);
        cell.addView(frame);
        return cell;
    }

    private Context context;
    private android.widget.LinearLayout.LayoutParams layoutParams;
    private int paddingLeft;
    private int paddingRight;
}
