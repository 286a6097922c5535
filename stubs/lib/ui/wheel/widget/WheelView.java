// Stand-in for the wheel widget library, which can't be had; written from the app's calls. A
// vertical wheel that shows its adapter's current item on its centre line between the items
// before and after it (wrapping round when cyclic). scroll(items, time) moves one item at a time
// over the given time; the scroll listener is told of each change of item, the stop listener of
// the start and the end of each scroll. It takes no touch input.
package ui.wheel.widget;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ui.wheel.widget.adapters.AbstractWheelAdapter;

public class WheelView extends LinearLayout {

	private final Handler handler = new Handler();
	private AbstractWheelAdapter adapter;
	private boolean cyclic;
	private int current;
	private WheelScrollListener scrollListener;
	private WheelStopListener stopListener;
	private ScrollStep scrolling;

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		showItems();
	}

	public void setScrollListener(WheelScrollListener listener) {
		scrollListener = listener;
	}

	public void setStopListener(WheelStopListener listener) {
		stopListener = listener;
	}

	public void setViewAdapter(AbstractWheelAdapter adapter) {
		this.adapter = adapter;
		current = normalize(current);
		showItems();
	}

	public void setCurrentItem(int index) {
		int item = normalize(index);
		if (item != current) {
			current = item;
			showItems();
			if (scrollListener != null) {
				scrollListener.onChanged(this);
			}
		}
	}

	/** The current item's index. */
	public int getCurrentItem() {
		return current;
	}

	/** Moves by the given number of items (backwards when negative) over time milliseconds. */
	public void scroll(int items, int time) {
		if (scrolling != null) {
			handler.removeCallbacks(scrolling);
		}
		int steps = Math.abs(items);
		int delay = steps == 0 ? time : time / steps;
		scrolling = new ScrollStep(items < 0 ? -1 : 1, steps, delay);
		if (stopListener != null) {
			stopListener.onScrollingStarted();
		}
		handler.postDelayed(scrolling, delay);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int normalize(int index) {
		int n = count();
		if (n == 0) {
			return 0;
		}
		if (cyclic) {
			return ((index % n) + n) % n;
		}
		return Math.max(0, Math.min(n - 1, index));
	}

	/** Shows the current item with one item before and one after it, reusing the old views. */
	private void showItems() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViews();
		int n = count();
		if (n == 0) {
			return;
		}
		for (int offset = -1; offset <= 1; offset++) {
			int index = current + offset;
			if (!cyclic && (index < 0 || index >= n)) {
				continue;
			}
			View convertView = old.isEmpty() ? null : old.remove(0);
			addView(adapter.getItem(normalize(index), convertView));
		}
	}

	private final class ScrollStep implements Runnable {
		private final int direction;
		private final int delay;
		private int left;

		ScrollStep(int direction, int steps, int delay) {
			this.direction = direction;
			this.left = steps;
			this.delay = delay;
		}

		@Override
		public void run() {
			if (left > 0) {
				left--;
				setCurrentItem(current + direction);
			}
			if (left > 0) {
				handler.postDelayed(this, delay);
				return;
			}
			scrolling = null;
			if (stopListener != null) {
				stopListener.onScrollingFinished(WheelView.this);
			}
		}
	}
}
