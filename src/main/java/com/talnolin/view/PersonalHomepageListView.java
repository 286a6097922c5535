/*
 * Extends ListView with a user header and a footer whose bottom margin grows as the finger drags
 * up at the end of the list. On release past pullThreshold the footer enters its loading state and
 * LoadMoreListener.onLoadMore is called. A Scroller then eases the margin back to zero through
 * computeScroll. The view registers itself as the scroll listener and forwards each event to the
 * listener callers set.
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

import com.talnolin.activity.PersonalHomepage;

/**
 * Timeline of PersonalHomepage: the user's header on top and a pull-up-to-load-more footer, which
 * says "no more" once PersonalHomepage.needsReload marks the end.
 */
public class PersonalHomepageListView extends ListView implements AbsListView.OnScrollListener {
	private Scroller scroller;
	/**
	 * -1 means no last finger position is known.
	 */
	private float startY = -1;
	/**
	 * Total rows including header and footer, as reported by onScroll, so itemCount - 1 is the
	 * footer row.
	 */
	private int itemCount;
	/**
	 * 50 dp rounded down: at density 1.5 this is 75 px.
	 */
	private int pullThreshold;
	/**
	 * Once set, computeScroll drives the footer margin from the scroller.
	 */
	private boolean flinging;
	private LoadFooterView footer;
	private PersonalHomepageHeader header;
	private LoadMoreListener listener;
	/**
	 * Ensures the footer is added only once across repeated setAdapter calls.
	 */
	private boolean footerAdded = false;
	/**
	 * True from the release that starts a load until finishRefresh or setRefreshEnabled.
	 */
	private boolean refreshing;
	private boolean refreshEnabled;
	private OnScrollListener scrollListener;

	public PersonalHomepageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super because this class's own setOnScrollListener only stores the callers'
		// listener.
		super.setOnScrollListener(this);
		pullThreshold = CommonUtils.dpToPxFloor(context, 50.0F);
		header = new PersonalHomepageHeader(context);
		addHeaderView(header);
		footer = new LoadFooterView(context);
	}

	public final void setListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	public final void setRefreshEnabled(boolean refreshEnabled) {
		this.refreshEnabled = refreshEnabled;
		// Also clears a load in progress and returns the footer to state 0.
		refreshing = false;
		footer.setState(0);
	}

	// Shows that user's head and name in the header
	public final void showUser(int userId) {
		header.showUser(userId);
	}

	// Shows the newly chosen head icon
	public final void reloadHead() {
		header.reloadHead();
	}

	// Ends a load
	public final void finishRefresh() {
		refreshing = false;
		// State 3 once PersonalHomepage.needsReload is set, otherwise state 0.
		footer.setState(PersonalHomepage.needsReload ? 3 : 0);
	}

	public final void setBackgroundIndex(int backgroundId) {
		header.setBackgroundIndex(backgroundId);
	}

	public final void updateView() {
		finishRefresh();
	}

	@Override
	public void computeScroll() {
		// While the scroll runs, each frame sets the margin to the current value and asks for the
		// next frame.
		if (scroller.computeScrollOffset()) {
			if (flinging)
				footer.setContentBottomMargin(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		itemCount = totalItemCount;
		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A move with no down seen first starts measuring from where the finger is now.
		if (startY == -1f)
			startY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A negative value means the finger moved up.
			float deltaY = event.getRawY() - startY;
			startY = event.getRawY();
			// Only while the footer row is visible, and only when the footer is already pulled out
			// or the finger moves up.
			if (getLastVisiblePosition() == itemCount - 1 && (footer.getContentBottomMargin() > 0 || deltaY < 0)) {
				// Finger movement is damped: moving up 36 px gives -deltaY 36, and 36 / 1.8 adds
				// 20 px to the margin.
				int margin = (int) (-deltaY / 1.8f) + footer.getContentBottomMargin();
				if (refreshEnabled && !refreshing)
					footer.setState(PersonalHomepage.needsReload ? 3 : margin > pullThreshold ? 1 : 0);
				footer.setContentBottomMargin(margin);
			}
			break;
		default:
			// Up, cancel and other actions end the gesture.
			startY = -1;
			if (getLastVisiblePosition() == itemCount - 1) {
				// The refreshing flag keeps a second release from starting another load before
				// finishRefresh.
				if (refreshEnabled && !refreshing && footer.getContentBottomMargin() > pullThreshold) {
					refreshing = true;
					footer.setState(2);
					if (listener != null)
						listener.onLoadMore();
				}
				int distance = footer.getContentBottomMargin();
				if (distance > 0) {
					flinging = true;
					// Eases the margin from distance to 0 over 400 ms, for example from 90 px down
					// to 0.
					scroller.startScroll(0, distance, 0, -distance, 400);
					invalidate();
				}
			}
			break;
		}
		// The list still handles its normal scrolling.
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer must be added before super.setAdapter, which wraps the adapter with the
		// header and footer rows.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stored here; onScroll and onScrollStateChanged pass events on to it.
		scrollListener = l;
	}
}
