package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.talnolin.R;

/**
 * Feed list with one pull-to-refresh header and a load-more footer. Pulling the header down past
 * its height and releasing calls the listener's onPullUp() (refresh); pulling the footer up past
 * 50 dp or tapping it calls onPullDown() (load more). The screens end each with stopRefresh() and
 * stopLoadMore(); the other names are the same calls under the names some screens use.
 */
public class UCenterListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * A drag moves the header or footer by the finger's distance divided by this.
	 */
	private static final float DRAG_RATE = 1.8f;
	/**
	 * Tells computeScroll whether the running scroller animation drives the header height or the
	 * footer margin.
	 */
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;

	/**
	 * -1 means no gesture is being tracked. It is reset whenever a gesture ends.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private int scrollBack;
	private OnScrollListener scrollListener;
	private PullListener pullListener;

	private RefreshHeaderView header;
	View headerView;
	/**
	 * Package-visible so the layout listener can store the measured height. Until it does, it is
	 * 0, so any pull at all counts as past the header.
	 */
	int headerHeight;
	private TextView timeView;
	private int headerVisibleHeight;
	private boolean refreshing;

	private LoadFooterView footer;
	private boolean footerAdded;
	private boolean loadMoreEnabled;
	private boolean loadingMore;
	private int pullThreshold;
	/**
	 * Taken from onScroll. It counts the header and footer rows too, so totalItemCount - 1 is the
	 * footer's position.
	 */
	private int totalItemCount;

	public UCenterListView(Context context) {
		super(context);
		initView(context);
	}

	public UCenterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public UCenterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registers this list with the superclass directly. The override below only stores the
		// screen's listener and never registers it.
		super.setOnScrollListener(this);

		header = new RefreshHeaderView(context);
		headerView = header.findViewById(R.id.ucenter_listview_header_content);
		timeView = (TextView) header.findViewById(R.id.ucenter_listview_header_time);
		addHeaderView(header);
		getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));

		footer = new LoadFooterView(context);
		// About 50 dp in whole pixels, e.g. 100 px at density 2.0.
		pullThreshold = CommonUtils.dpToPxFloor(context, 50.0f);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the first adapter, as old ListViews require.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setPullListener(PullListener listener) {
		pullListener = listener;
	}

	/**
	 * Turns load-more on (footer taps and pulls load) or off.
	 */
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		// Drops any running load and returns the footer to state 0, so switching load-more off
		// never leaves the footer stuck loading.
		loadingMore = false;
		footer.setState(0);
		if (enabled) {
			footer.setOnClickListener(new LoadMoreClickListener(this));
		} else {
			footer.setOnClickListener(null);
		}
	}

	public void setLoading(boolean enabled) {
		setLoadMoreEnabled(enabled);
	}

	/**
	 * The "last refreshed" text of the header; null (never refreshed) shows nothing.
	 */
	public void setLastRefreshTime(String time) {
		timeView.setText(time == null ? "" : time);
	}

	public void setRefreshTime(String time) {
		setLastRefreshTime(time);
	}

	public void setLastUpdated(String time) {
		setLastRefreshTime(time);
	}

	/**
	 * Ends a refresh: the header returns to normal and closes.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			header.setState(0);
			resetHeaderHeight();
		}
	}

	public void onPullUpComplete() {
		stopRefresh();
	}

	public void onPullUp() {
		stopRefresh();
	}

	/**
	 * Ends a load-more: the footer returns to normal.
	 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footer.setState(0);
		}
	}

	public void onPullDownComplete() {
		stopLoadMore();
	}

	public void onPullDown() {
		stopLoadMore();
	}

	public void stopLoading() {
		stopLoadMore();
	}

	public void finishLoading() {
		stopLoadMore();
	}

	/**
	 * Starts loading the next page, unless load-more is off or already running.
	 */
	void loadMore() {
		// Keeps repeated taps or pulls from sending a second onPullDown before stopLoadMore ends
		// the first.
		if (!loadMoreEnabled || loadingMore) {
			return;
		}
		loadingMore = true;
		footer.setState(2);
		if (pullListener != null) {
			pullListener.onPullDown();
		}
	}

	private void startRefresh() {
		refreshing = true;
		header.setState(2);
		if (pullListener != null) {
			pullListener.onPullUp();
		}
	}

	private void setHeaderVisibleHeight(int height) {
		// Clamped at 0, so an upward drag on a closed header leaves it closed instead of negative.
		headerVisibleHeight = Math.max(height, 0);
		header.setVisibleHeight(headerVisibleHeight);
	}

	private void updateHeaderHeight(float delta) {
		// The delta is truncated toward zero. A 9 px finger move at rate 1.8 gives 5 px, and moves
		// under 1.8 px give nothing.
		setHeaderVisibleHeight((int) delta + headerVisibleHeight);
		if (!refreshing) {
			// State 1 (release to refresh) only once the header is taller than its full height.
			// While refreshing, the state stays 2.
			header.setState(headerVisibleHeight > headerHeight ? 1 : 0);
		}
		// Keeps the list pinned to its top while the header grows.
		setSelection(0);
	}

	/**
	 * Closes the header, or brings it back to its full height while a refresh runs.
	 */
	private void resetHeaderHeight() {
		int height = headerVisibleHeight;
		// During a refresh, a header at or below full height is left as it is. Only an overpull
		// snaps back to full height.
		if (height == 0 || (refreshing && height <= headerHeight)) {
			return;
		}
		int finalHeight = refreshing ? headerHeight : 0;
		scrollBack = SCROLL_BACK_HEADER;
		// Animates over 400 ms. The dy is the distance still to go, e.g. from 300 to a 120 px
		// header gives -180.
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		// Without drawing (no window) computeScroll never runs, so the end height is set at once.
		if (getWindowToken() == null) {
			scroller.abortAnimation();
			setHeaderVisibleHeight(finalHeight);
		}
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int margin = footer.getContentBottomMargin() + (int) delta;
		if (loadMoreEnabled && !loadingMore) {
			// While a page loads, the footer keeps state 2 whatever the pull.
			footer.setState(margin > pullThreshold ? 1 : 0);
		}
		footer.setContentBottomMargin(margin);
	}

	private void resetFooterHeight() {
		int margin = footer.getContentBottomMargin();
		if (margin > 0) {
			scrollBack = SCROLL_BACK_FOOTER;
			scroller.startScroll(0, margin, 0, -margin, 400);
			if (getWindowToken() == null) {
				scroller.abortAnimation();
				footer.setContentBottomMargin(0);
			}
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Picks up a gesture whose ACTION_DOWN this list did not see, so the first move has a
		// base.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only the header is pulled when it is the first visible row and either already open
			// or the finger moves down.
			if (getFirstVisiblePosition() == 0 && (headerVisibleHeight > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / DRAG_RATE);
			} else if (footerAdded && getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getContentBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / DRAG_RATE);
			}
			break;
		// Every other action, including up, cancel and other pointers' changes, ends the pull.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// startRefresh runs before resetHeaderHeight, so the header settles at full height
				// instead of closing.
				if (!refreshing && headerVisibleHeight > headerHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (footerAdded && getLastVisiblePosition() == totalItemCount - 1) {
				if (footer.getContentBottomMargin() > pullThreshold) {
					loadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The list always gets the event, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLL_BACK_HEADER) {
				setHeaderVisibleHeight(scroller.getCurrY());
			} else {
				footer.setContentBottomMargin(scroller.getCurrY());
			}
			// Requests another frame until the scroller finishes.
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * Keeps the screen's listener; this list's own listener forwards to it.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Deliberately doesn't call super, so this list stays the registered listener and can keep
		// totalItemCount.
		scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Kept for the footer checks in onTouchEvent.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
