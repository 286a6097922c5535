package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnolin.R;

/**
 * Scroll view with a pull-to-refresh header on top of its content and load-more at the bottom.
 * Released at the bottom, PullToRefreshScrollHandler calls the callback's onLoadMore(); pulled
 * down at the top past the header's height, it calls onRefresh() and the header stays open, as
 * "refreshing", until stopLoadMore() or hideHeader().
 */
public class PullToRefreshScrollView extends ScrollView {
	/**
	 * The header grows by the finger's distance divided by this.
	 */
	private static final float DRAG_RATE = 1.8f;

	View contentView;
	View headerView;
	int headerHeight;
	boolean headerShown;
	PullCallback pullCallback;

	private RefreshHeaderView header;
	private TextView timeView;
	private int headerVisibleHeight;
	private float lastY = -1;
	private PullToRefreshScrollHandler handler;

	public PullToRefreshScrollView(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		handler = new PullToRefreshScrollHandler(this);
		header = new RefreshHeaderView(context);
		headerView = header.findViewById(R.id.ucenter_listview_header_content);
		timeView = (TextView) header.findViewById(R.id.ucenter_listview_header_time);
		getViewTreeObserver().addOnGlobalLayoutListener(new PullToRefreshScrollHeightListener(this));
	}

	/**
	 * The content is the scroll view's one child; the header goes first into it.
	 */
	private void setupContent() {
		// Runs once; a content that is no ViewGroup never gets the header.
		if (contentView == null && getChildCount() > 0) {
			contentView = getChildAt(0);
			if (contentView instanceof ViewGroup) {
				((ViewGroup) contentView).addView(header, 0);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Fits the header into an inflated child; onTouchEvent tries again for a child added
		// later.
		setupContent();
	}

	public void setPullCallback(PullCallback callback) {
		pullCallback = callback;
	}

	void hideHeader() {
		header.setState(0);
		setHeaderVisibleHeight(0);
		headerShown = false;
	}

	public void stopLoadMore() {
		hideHeader();
	}

	public void setLastUpdated(String time) {
		timeView.setText(time == null ? "" : time);
	}

	private void setHeaderVisibleHeight(int height) {
		headerVisibleHeight = Math.max(height, 0);
		header.setVisibleHeight(headerVisibleHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers content added after inflation.
		setupContent();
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
			// Pulls only at scroll position 0 and only while no refresh is showing.
			if (!headerShown && getScrollY() == 0 && (headerVisibleHeight > 0 || deltaY > 0)) {
				// E.g. a 90 px drag adds 50 px of header.
				setHeaderVisibleHeight(headerVisibleHeight + (int) (deltaY / DRAG_RATE));
				header.setState(headerVisibleHeight > headerHeight ? 1 : 0);
				// Consumes the move so the content does not scroll while the header is dragged.
				return true;
			}
			break;
		default:
			lastY = -1;
			// Releases are ignored until a callback is set.
			if (pullCallback == null) {
				break;
			}
			if (!headerShown && headerVisibleHeight > 0) {
				if (headerVisibleHeight > headerHeight) {
					header.setState(2);
					setHeaderVisibleHeight(headerHeight);
					pullCallback.onRefresh();
					// Set after the callback; blocks new pulls until hideHeader.
					headerShown = true;
				} else {
					setHeaderVisibleHeight(0);
				}
			} else if (getScrollY() > 0) {
				// Released below the top, message 1 asks PullToRefreshScrollHandler to load more.
				handler.sendEmptyMessage(1);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
