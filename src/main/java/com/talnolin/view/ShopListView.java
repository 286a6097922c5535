/*
 * A ListView with a ShopHeaderView on top and a LoadFooterView at the bottom that the user pulls
 * up to load more shops. While the last row is visible, onTouchEvent stretches the footer's bottom
 * margin and sets the footer state from the distance and ShopStreetActivity.reachedEnd. On
 * release, a pull past the threshold calls triggerRefresh, and a Scroller driven by computeScroll
 * animates the margin back. The host sets a LoadMoreListener and calls setRefreshEnabled, then
 * calls finishRefresh once loading ends. The list is its own scroll listener and forwards the
 * callbacks to the listener given to setOnScrollListener.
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

import com.talnolin.activity.ShopStreetActivity;

public class ShopListView extends ListView implements AbsListView.OnScrollListener {

    private Context context;
    private Scroller scroller;
    /**
     * -1 marks that no gesture start is recorded.
     */
    private float startY = -1;
    /**
     * Total rows including header and footer, as last reported by onScroll.
     */
    private int itemCount;
    private LoadFooterView footer;
    private LoadMoreListener listener;
    private ShopHeaderView header;

    private boolean footerAdded = false;
    private boolean refreshing;
    private boolean refreshEnabled;

    private int flinging;
    /**
     * 50 dp in pixels; the footer margin must exceed it to start a load.
     */
    private int pullThreshold;
    private boolean reachedEnd;
    private OnScrollListener scrollListener;

    public ShopListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ShopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ShopListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {

        scroller = new Scroller(context, new DecelerateInterpolator());
        // super is called because setOnScrollListener is overridden to only store the caller's
        // listener, so this list stays the registered listener and forwards both callbacks.
        super.setOnScrollListener(this);
        this.pullThreshold = CommonUtils.dpToPxFloor(context, 50.0F);

        header = new ShopHeaderView(context);
        addHeaderView(header);

        footer = new LoadFooterView(context);
    }

    /**
     * Setting refreshing blocks further pulls from starting another load until finishRefresh. Then
     * the footer gets state 2 and the listener is asked for more items.
     */
    final void triggerRefresh() {
        refreshing = true;
        footer.setState(2);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /**
     * Re-reads ShopStreetActivity.reachedEnd. Only if a load was running, it sets state 4 when
     * reachedEnd is set and state 0 otherwise.
     */
    public final void finishRefresh() {
        reachedEnd = ShopStreetActivity.reachedEnd;
        if (refreshing) {
            refreshing = false;
            if (reachedEnd) {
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
        reachedEnd = ShopStreetActivity.reachedEnd;
        if (!this.refreshEnabled) {
            footer.showNoMoreNews();
            footer.setOnClickListener(null);
        } else {
            refreshing = false;
            footer.resetContentHeight();
            if (reachedEnd) {
                footer.setState(4);
            } else {
                footer.setState(0);
            }
            footer.setOnClickListener(new ShopListClickListener(this));
        }
    }

    @Override
    public void computeScroll() {

        // While the return animation runs, each frame copies the scroller's current Y into the
        // footer margin and asks for another frame.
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

        // If no ACTION_DOWN was seen for this gesture, the first event becomes the start, so the
        // first move is not measured from -1.
        if (startY == -1f) {
            startY = event.getRawY();
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startY = event.getRawY();
            break;
        case MotionEvent.ACTION_UP:
        // ACTION_CANCEL and every other action not handled here take the release path too.
        default:
            startY = -1;

            // Only while the last row is visible: a pull past the threshold starts a load, and any
            // remaining margin animates back to 0 over 400 ms.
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

            // Enters at the bottom when the footer is already stretched or the finger moves up, so
            // a downward move can shrink a stretched footer.
            if (getLastVisiblePosition() == itemCount - 1 && (footer.getContentBottomMargin() > 0 || deltaY < 0)) {
                // Finger movement changes the margin by 1/1.8 of its distance. Example: a move of
                // 90 px up gives deltaY -90 and adds 50 px.
                float contentMargin = -deltaY / 1.8f;
                // Keeps the list pinned to its last row while the footer stretches.
                setSelection(itemCount - 1);

                int margin = (int) contentMargin + footer.getContentBottomMargin();

                reachedEnd = ShopStreetActivity.reachedEnd;
                // While no load runs, the state shows what a release would do: 1 past the
                // threshold, 0 below it, and 4 whenever reachedEnd is set.
                if (refreshEnabled && !refreshing) {

                    if (margin > pullThreshold) {
                        if (reachedEnd) {
                            footer.setState(4);
                        } else {
                            footer.setState(1);
                        }

                    } else {
                        if (reachedEnd) {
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
        // The footer is added only once, before the first adapter, so later adapters reuse it.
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
