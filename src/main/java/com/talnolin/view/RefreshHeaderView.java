/*
 * Pull-to-refresh header whose visible height the caller sets while the list is pulled. A numeric
 * state picks what it shows: the arrow with a normal hint, the flipped arrow with a release hint,
 * or a progress bar with a loading hint. Arrow flips use two 180 ms rotations about the arrow's
 * center, held at their end angle.
 */
package com.talnolin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnolin.R;

public final class RefreshHeaderView extends LinearLayout
{
	private static final int NORMAL = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private LinearLayout headerContainer;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView hintText;

	private int state = NORMAL;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	public RefreshHeaderView(Context context)
	{
		super(context);

		// Height starts at 0, so the header stays hidden until setVisibleHeight grows it.
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);

		headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ucenter_listview_header, null);

		addView(headerContainer, layoutParams);
		// Bottom gravity pins the inflated content to the lower edge, so a partly shown header
		// reveals its bottom part first.
		setGravity(Gravity.BOTTOM);

		this.arrowView = (ImageView) findViewById(R.id.ucenter_listview_header_arrow);
		this.hintText = (TextView) findViewById(R.id.ucenter_listview_header_hint_textview);
		this.progressBar = (ProgressBar) findViewById(R.id.ucenter_listview_header_progressbar);

		this.rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		rotateUpAnimation.setDuration(180);
		rotateUpAnimation.setFillAfter(true);
		this.rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		rotateDownAnimation.setDuration(180);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * Height of the inflated container from its last layout, which follows the height set by
	 * setVisibleHeight.
	 */
	public int getHeaderHeight()
	{
		return headerContainer.getHeight();
	}

	public void setState(int state)
	{
		// Returns early when the state is unchanged, so calling with the current state does not
		// restart the arrow animation.
		if (state == this.state) {
			return;
		}

		if (state == REFRESHING) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		else {
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		// Values other than 0, 1 and 2 still set arrow and progress visibility and are stored, but
		// change no text.
		switch(state) {
			case NORMAL:
				// Coming back from release-to-refresh, the arrow rotates from -180 to 0. Coming
				// back from refreshing, any leftover rotation is cleared.
				if (this.state == RELEASE_TO_REFRESH) {
					arrowView.startAnimation(rotateDownAnimation);
				}

				if (this.state == REFRESHING) {
					arrowView.clearAnimation();
				}

				hintText.setText(R.string.listview_header_hint_normal);
				break;

			case RELEASE_TO_REFRESH:
				if (this.state != RELEASE_TO_REFRESH) {
					arrowView.clearAnimation();
					arrowView.startAnimation(rotateUpAnimation);
					hintText.setText(R.string.listview_header_hint_ready);
				}
				break;

			case REFRESHING:
				hintText.setText(R.string.listview_header_hint_loading);
				break;

			default:
		}

		this.state = state;
	}

	public void setVisibleHeight(int height)
	{
		// Negative heights are clamped, so -15 becomes 0 and the header stays fully hidden.
		if (height < 0) {
			height = 0;
		}

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();

		layoutParams.height = height;
		headerContainer.setLayoutParams(layoutParams);
	}

}
