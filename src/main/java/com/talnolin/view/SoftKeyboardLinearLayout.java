/*
 * Reports large changes in this layout's height, such as the soft keyboard opening or closing,
 * through a PullRefreshListener: shrinking calls onRefresh and growing calls onLoadMore.
 */
package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SoftKeyboardLinearLayout extends LinearLayout {
    private PullRefreshListener listener;

    // 监控键盘弹出与收起
    public SoftKeyboardLinearLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public final void setKeyboardListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (listener != null) {
            int newHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            int oldHeight = getMeasuredHeight(); 
            // getMeasuredHeight still holds the previous pass because super.onMeasure runs
            // afterwards. oldHeight > 2 skips the first pass, and changes of 100 px or less are
            // ignored. Example: 1200 to 700 calls onRefresh.
            if (oldHeight > 2 && Math.abs(newHeight - oldHeight) > 100){
                if (oldHeight > newHeight){
                    listener.onRefresh();
                }
                else if (oldHeight < newHeight){
                    listener.onLoadMore();
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
