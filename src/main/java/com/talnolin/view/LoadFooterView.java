/*
 * List footer that shows either a hint text or a progress bar, chosen by a numeric state. The
 * inflated layout is added as a single full-width child. The content view, progress bar and hint
 * are looked up inside that child, and setState resizes or toggles them. The content view's bottom
 * margin and height are exposed for the list to adjust.
 */
package com.talnolin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnolin.R;

public final class LoadFooterView extends LinearLayout {
	private Context context;

	private View contentView;
	private View progressBar;
	private TextView hintText;

	private int padding;

	public LoadFooterView(Context context) {
		super(context);

		this.context = context;

		// Five dp rounded down to pixels, used as the hint's height in the collapsed state.
		padding = CommonUtils.dpToPxFloor(context, 5.0f);

		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ucenter_listview_footer, null);

		addView(view);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		contentView = view.findViewById(R.id.ucenter_listview_footer_content);
		progressBar = view.findViewById(R.id.ucenter_listview_footer_progressbar);
		hintText = (TextView) view.findViewById(R.id.ucenter_listview_footer_hint_textview);
	}

	/**
	 * Assumes the view sits in a RelativeLayout, since its layout params are cast to that type;
	 * the cast fails otherwise.
	 */
	private static void setViewHeight(View view, int height) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

		layoutParams.height = height;
		view.setLayoutParams(layoutParams);
	}

	public int getContentBottomMargin() {
		return ((LinearLayout.LayoutParams) contentView.getLayoutParams()).bottomMargin;
	}

	/**
	 * State 1 shows the ready hint and 2 the progress bar. States 3 and 4 show a no-more-items
	 * text. Any other value collapses the hint to the padding height and removes the progress bar
	 * from layout.
	 */
	public void setState(int state) {
		hintText.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintText.setVisibility(View.INVISIBLE);

		if (state == 1) {
			setViewHeight(hintText, LayoutParams.WRAP_CONTENT);

			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.listview_footer_hint_ready);
		} else if (state == 2) {
			setViewHeight(progressBar, LayoutParams.WRAP_CONTENT);
			progressBar.setVisibility(View.VISIBLE);
		} else if (state == 3) {
			setViewHeight(hintText, LayoutParams.WRAP_CONTENT);

			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			hintText.setText(R.string.no_more_news);
		} else if (state == 4) {
			setViewHeight(hintText, LayoutParams.WRAP_CONTENT);

			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			hintText.setText(R.string.no_more_shops);
		} else {
			// Only this branch uses GONE, which also frees the progress bar's space.
			setViewHeight(hintText, padding);

			hintText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets visibility and text only, so the hint keeps whatever height the last setState gave it.
	 */
	public void showNoMoreNews() {
		hintText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintText.setText(context.getString(R.string.no_more_news));
	}

	public void setContentBottomMargin(int margin) {
		// Negative margins are ignored, so the last valid margin stays.
		if (margin < 0) {
			return;
		}

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();

		layoutParams.bottomMargin = margin;
		contentView.setLayoutParams(layoutParams);
	}

	public void resetContentHeight() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();

		layoutParams.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(layoutParams);
	}
}
