/*
 * Tracks the finger and resizes the header by the drag distance. A release past headerHeight fires
 * the callback and holds the header open, with refreshing set. Pulls are blocked until
 * onRefreshComplete clears refreshing and closes the header.
 */
package com.talnolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnolin.R;

/**
 * Conversation list with a pull-down header: pulled past the header's height and released, it
 * calls the callback to load older messages; onRefreshComplete closes the header.
 */
public class PrivateLetterChatListView extends ListView {
	private RefreshHeaderView header;
	View headerView;
	/**
	 * This is the refresh threshold; this class never assigns it, so it stays 0 unless set from
	 * elsewhere in the package.
	 */
	int headerHeight;
	private TextView timeView;
	private int headerVisibleHeight;
	private boolean refreshing;
	private float lastY = -1;
	private ActionCallback refreshListener;

	public PrivateLetterChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new RefreshHeaderView(context);
		headerView = header.findViewById(R.id.ucenter_listview_header_content);
		timeView = (TextView) header.findViewById(R.id.ucenter_listview_header_time);
		addHeaderView(header);
		getViewTreeObserver().addOnGlobalLayoutListener(new ChatLayoutListener(this));
	}

	public final void setOnRefreshListener(ActionCallback listener) {
		refreshListener = listener;
	}

	public final void setLastUpdated(String time) {
		timeView.setText(time);
	}

	public final void onRefreshComplete() {
		refreshing = false;
		header.setState(0);
		setHeaderVisibleHeight(0);
	}

	/**
	 * The height is clamped at 0. For example, 30 px visible plus an upward drag giving -50 leaves
	 * 0, not -20.
	 */
	private void setHeaderVisibleHeight(int height) {
		headerVisibleHeight = Math.max(height, 0);
		header.setVisibleHeight(headerVisibleHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means there is no previous point; taking this event's Y makes its first delta 0.
		if (lastY == -1)
			lastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// A pull counts only at the top and only while no refresh runs. It must open the
			// header (deltaY > 0) or move an already open one, so upward drags can shrink it.
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerVisibleHeight > 0 || deltaY > 0)) {
				// The header grows by the finger distance over 1.8. For example, a 90 px move adds
				// 50 px.
				setHeaderVisibleHeight(headerVisibleHeight + (int) (deltaY / 1.8f));
				header.setState(headerVisibleHeight > headerHeight ? 1 : 0);
				// Returning true skips super, so the list does not scroll while the header is
				// being pulled.
				return true;
			}
			break;
		// UP, CANCEL and any other action end the gesture, and the next event restarts the delta.
		default:
			lastY = -1;
			if (!refreshing && headerVisibleHeight > 0) {
				// Past the threshold, the header is held at exactly headerHeight and the callback
				// runs once. refreshing then blocks new pulls until onRefreshComplete. Below the
				// threshold, the header just closes.
				if (headerVisibleHeight > headerHeight) {
					refreshing = true;
					header.setState(2);
					setHeaderVisibleHeight(headerHeight);
					if (refreshListener != null)
						refreshListener.onAction();
				} else
					setHeaderVisibleHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
