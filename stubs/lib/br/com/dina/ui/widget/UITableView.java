// Stand-in for the table-view widget library, which can't be had; written from the app's calls. A
// vertical list of rows: each row shows an optional icon, a title and an optional subtitle, or a
// view of the app's own; rows are built by commit() and a tap tells the listener the row's index.
package br.com.dina.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dina.ui.model.ViewItem;

import java.util.ArrayList;
import java.util.List;

public class UITableView extends LinearLayout {

	private final List<Object> items = new ArrayList<Object>();
	private ClickListener clickListener;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addBasicItem(String title) {
		items.add(new Item(null, title, null));
	}

	public void addBasicItem(String title, String subtitle) {
		items.add(new Item(null, title, subtitle));
	}

	public void addBasicItem(int iconRes, String title, String subtitle) {
		items.add(new Item(getResources().getDrawable(iconRes), title, subtitle));
	}

	public void addBasicItem(Drawable icon, String title, String subtitle) {
		items.add(new Item(icon, title, subtitle));
	}

	public void addViewItem(ViewItem item) {
		items.add(item);
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}

	/** Builds one row for each item added, in order. */
	public void commit() {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				View divider = new View(getContext());
				divider.setBackgroundColor(Color.LTGRAY);
				addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			}
			Object item = items.get(i);
			View row;
			if (item instanceof ViewItem) {
				row = ((ViewItem) item).getView();
				if (row.getParent() != null) {
					((ViewGroup) row.getParent()).removeView(row);
				}
			} else {
				row = basicRow((Item) item);
			}
			row.setOnClickListener(new RowClickListener(i));
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/** Removes every item and row; the click listener stays. */
	public void clear() {
		items.clear();
		removeAllViews();
	}

	private View basicRow(Item item) {
		Context context = getContext();
		int pad = dp(10);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		row.setBackgroundColor(Color.WHITE);
		if (item.icon != null) {
			ImageView icon = new ImageView(context);
			icon.setImageDrawable(item.icon);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			LayoutParams iconParams = new LayoutParams(dp(40), dp(40));
			iconParams.rightMargin = pad;
			row.addView(icon, iconParams);
		}
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		TextView title = new TextView(context);
		title.setText(item.title);
		title.setTextColor(Color.BLACK);
		title.setTextSize(17);
		texts.addView(title);
		if (item.subtitle != null && item.subtitle.length() > 0) {
			TextView subtitle = new TextView(context);
			subtitle.setText(item.subtitle);
			subtitle.setTextColor(Color.DKGRAY);
			subtitle.setTextSize(14);
			texts.addView(subtitle);
		}
		row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private static final class Item {
		final Drawable icon;
		final String title;
		final String subtitle;

		Item(Drawable icon, String title, String subtitle) {
			this.icon = icon;
			this.title = title;
			this.subtitle = subtitle;
		}
	}

	private final class RowClickListener implements OnClickListener {
		private final int index;

		RowClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.onClick(index);
			}
		}
	}

	/** The row click listener, told the index of the tapped row. */
	public interface ClickListener {

		void onClick(int index);
	}
}
