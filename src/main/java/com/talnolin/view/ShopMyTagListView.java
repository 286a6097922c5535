/*
 * A ListView for the user's tagged shops with a LoadFooterView that the user pulls up to load
 * more, and no header. onTouchEvent stretches the footer margin while the last row is visible and
 * sets the footer state from the pull distance and ShopMyTag.noMoreData. Releasing past the
 * threshold calls triggerRefresh, and the Scroller, stepped in computeScroll, returns the margin
 * to 0. The host registers a LoadMoreListener, calls setRefreshEnabled, and calls finishRefresh
 * when loading is done. Scroll callbacks reach this list first and are passed on to the listener
 * stored by setOnScrollListener.
 */
package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.talnolin.activity.ShopMyTag;

public class ShopMyTagListView extends ListView implements AbsListView.OnScrollListener {

    private Context context;
    private Scroller scroller;
    /**
     * -1 means no gesture start is recorded.
     */
    private float startY = -1;
    /**
     * Row count from onScroll, footer included.
     */
    private int itemCount;
    private LoadFooterView footer;
    private LoadMoreListener listener;

    private boolean footerAdded = false;
    private boolean refreshing;
    private boolean refreshEnabled;

    private int flinging;
    /**
     * 50 dp converted to pixels; the release distance needed to load.
     */
    private int pullThreshold;
    private boolean noMoreData;
    private OnScrollListener scrollListener;

    public ShopMyTagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ShopMyTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ShopMyTagListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {

        scroller = new Scroller(context, new DecelerateInterpolator());
        // Goes to super because the override below only stores the caller's listener; this list
        // remains the real one and forwards to it.
        super.setOnScrollListener(this);
        this.pullThreshold = CommonUtils.dpToPxFloor(context, 50.0F);

        footer = new LoadFooterView(context);
    }

    /**
     * refreshing stays true until finishRefresh, so no second load starts in between. The footer
     * shows state 2 and the listener is asked for more items.
     */
    final void triggerRefresh() {
        refreshing = true;
        footer.setState(2);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /**
     * Takes ShopMyTag.noMoreData again. Only if a load was running, it picks state 4 when no more
     * data is flagged and state 0 otherwise.
     */
    public final void finishRefresh() {
        noMoreData = ShopMyTag.noMoreData;
        if (refreshing) {
            refreshing = false;
            if (noMoreData) {
                footer.setState(4);
            } else {
                footer.setState(0);
            }
        }
    }

    public final void setListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public final void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = true;
        noMoreData = ShopMyTag.noMoreData;
        if (!this.refreshEnabled) {
            footer.showNoMoreNews();
            footer.setOnClickListener(null);
        } else {
            refreshing = false;
            footer.resetContentHeight();
            if (noMoreData) {
                footer.setState(4);
            } else {
                footer.setState(0);
            }
            footer.setOnClickListener(new TagListClickListener(this));
        }
    }

    @Override
    public void computeScroll() {

        // Each frame of the return animation copies the scroller's current Y into the footer
        // margin and schedules the next frame.
        if (scroller.computeScrollOffset()) {
            if (flinging == 1) {
                footer.setContentBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.itemCount = totalItemCount;
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Without a preceding ACTION_DOWN, the first event seen becomes the start point.
        if (startY == -1f) {
            startY = event.getRawY();
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startY = event.getRawY();
            break;
        case MotionEvent.ACTION_UP:
        // Cancel and all other actions not listed above end the pull like a release.
        default:
            startY = -1;

            // At the last row, a margin beyond the threshold starts a load, and any margin left
            // animates back to 0 in 400 ms.
            if (getLastVisiblePosition() == itemCount - 1) {
                if (refreshEnabled && !refreshing && footer.getContentBottomMargin() > pullThreshold) {
                    triggerRefresh();
                }

                int scrollDistance = footer.getContentBottomMargin();
                if (scrollDistance > 0) {
                    flinging = 1;
                    scroller.startScroll(0, scrollDistance, 0, -scrollDistance, 400);
                    invalidate();
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = event.getRawY() - startY;
            startY = event.getRawY();

            // Works when the footer is already stretched or the finger moves up, so moving down
            // can shrink the footer again.
            if (getLastVisiblePosition() == itemCount - 1 && (footer.getContentBottomMargin() > 0 || deltaY < 0)) {
                // The margin follows the finger at 1/1.8 of its movement. Example: 36 px up gives
                // deltaY -36 and adds 20 px.
                float contentMargin = -deltaY / 1.8f;
                setSelection(itemCount - 1);

                int margin = (int) contentMargin + footer.getContentBottomMargin();

                noMoreData = ShopMyTag.noMoreData;
                // Without a running load, the state is 1 past the threshold and 0 below it, and 4
                // whenever noMoreData is set.
                if (refreshEnabled && !refreshing) {

                    if (margin > pullThreshold) {
                        if (noMoreData) {
                            footer.setState(4);
                        } else {
                            footer.setState(1);
                        }

                    } else {
                        if (noMoreData) {
                            footer.setState(4);
                        } else {
                            footer.setState(0);
                        }

                    }

                }

                footer.setContentBottomMargin(margin);
            }

            break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the first adapter is set.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }

}
