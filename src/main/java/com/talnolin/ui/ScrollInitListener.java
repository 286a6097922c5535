package com.talnolin.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Runs once the scroller is measured: lays the pages out side by side at their computed sizes,
 * records the offset of the content page, then lets ShowViewsRunnable scroll there and show them.
 */
final class ScrollInitListener implements ViewTreeObserver.OnGlobalLayoutListener {
	MenuHorizontalScrollView owner;
	private ViewGroup parent;
	private View[] children;
	private ScrollCalculator calculator;

	ScrollInitListener(MenuHorizontalScrollView owner, ViewGroup parent, View[] children,
			ScrollCalculator calculator) {
		this.owner = owner;
		this.parent = parent;
		this.children = children;
		this.calculator = calculator;
	}

	@Override
	public final void onGlobalLayout() {
		// Removed first, so the layout passes caused by the addView calls below do not run this
		// again.
		owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		calculator.calculate();
		// The children are taken out here and added back in the same order, each at its computed
		// size.
		parent.removeViewsInLayout(0, children.length);

		int width = owner.getMeasuredWidth();
		int height = owner.getMeasuredHeight();
		int[] dims = new int[2];
		owner.snapOffset = 0;
		for (int i = 0; i < children.length; i++) {
			calculator.computeSize(i, width, height, dims);
			children[i].setVisibility(View.VISIBLE);
			parent.addView(children[i], dims[0], dims[1]);
			// The spacer before the content page is the distance to scroll to show the content.
			if (i < 1) {
				owner.snapOffset += dims[0];
			}
		}
		// Posted so the scroll runs after the layout pass that the added views trigger.
		new Handler().post(new ShowViewsRunnable(this));
	}
}
