package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talnolin.R;

/**
 * Grid with pull-to-refresh. Its header lives outside the grid: the screen adds getHeaderView()
 * above it. Pulling down at the top opens the header; released past the header's height it shows
 * "refreshing" and calls the listener's onPullUp(). The screen ends the refresh with onPullDown()
 * (onRefreshComplete() is the same call).
 */
public class PullToRefreshGridView extends GridView {
	/**
	 * The header grows by the finger's distance divided by this.
	 */
	private static final float DRAG_RATE = 1.8f;

	private RefreshHeaderView header;
	/**
	 * Same header layout as PrivateLetterChatListView.
	 */
	View headerView;
	int headerHeight;
	private TextView timeView;
	private int headerVisibleHeight;
	private boolean refreshing;
	private float lastY = -1;
	private PullListener pullListener;

	public PullToRefreshGridView(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		header = new RefreshHeaderView(context);
		headerView = header.findViewById(R.id.ucenter_listview_header_content);
		timeView = (TextView) header.findViewById(R.id.ucenter_listview_header_time);
		// headerHeight is 0 until the layout listener sets it; until then any pull counts as past
		// it.
		getViewTreeObserver().addOnGlobalLayoutListener(new PullToRefreshGridHeightListener(this));
	}

	/**
	 * The header is not added to the grid; the screen must place it above.
	 */
	public View getHeaderView() {
		return header;
	}

	/**
	 * Same view as getHeaderView.
	 */
	public View getHeadView() {
		return getHeaderView();
	}

	public void setPullListener(PullListener listener) {
		pullListener = listener;
	}

	/**
	 * The "last refreshed" text of the header; null (never refreshed) shows nothing.
	 */
	public void setLastRefreshTime(String time) {
		timeView.setText(time == null ? "" : time);
	}

	/**
	 * Same as setLastRefreshTime.
	 */
	public void setRefreshTime(String time) {
		setLastRefreshTime(time);
	}

	/**
	 * Ends a refresh: the header returns to normal and closes.
	 */
	public void onPullDown() {
		refreshing = false;
		header.setState(0);
		setHeaderVisibleHeight(0);
	}

	public void onRefreshComplete() {
		onPullDown();
	}

	private void setHeaderVisibleHeight(int height) {
		// Clamped so an upward drag never gives a negative height.
		headerVisibleHeight = Math.max(height, 0);
		header.setVisibleHeight(headerVisibleHeight);
	}

	/**
	 * Needs the first child at the top padding too, so a partly scrolled first row does not open
	 * the header.
	 */
	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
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
			// While refreshing, pulls are ignored.
			if (!refreshing && atTop() && (headerVisibleHeight > 0 || deltaY > 0)) {
				// E.g. a 90 px drag adds 50 px of header.
				setHeaderVisibleHeight(headerVisibleHeight + (int) (deltaY / DRAG_RATE));
				header.setState(headerVisibleHeight > headerHeight ? 1 : 0);
				// Consumes the move so the grid does not scroll while the header is dragged.
				return true;
			}
			break;
		default:
			// ACTION_UP, ACTION_CANCEL and other actions end the pull here.
			lastY = -1;
			if (!refreshing && headerVisibleHeight > 0) {
				if (headerVisibleHeight > headerHeight) {
					refreshing = true;
					header.setState(2);
					// Stays open at full height until onPullDown.
					setHeaderVisibleHeight(headerHeight);
					if (pullListener != null) {
						pullListener.onPullUp();
					}
				} else {
					// Released short of the threshold, the header closes with no refresh.
					setHeaderVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
