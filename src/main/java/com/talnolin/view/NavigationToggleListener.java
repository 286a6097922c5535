/*
 * Keeps the sub-menu's open state in the shared NavigationButton.expanded flag.
 */
package com.talnolin.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * The "+" button: opens the sub-menu with all four buttons shown again, or folds it with
 * toggleSubMenu.
 */
final class NavigationToggleListener implements View.OnClickListener
{
	private NavigationButton button;

	NavigationToggleListener(NavigationButton button)
	{
		this.button = button;
	}

	@Override
	public final void onClick(View view)
	{
		// When the menu is already open, toggleSubMenu folds it, and the return skips the opening
		// steps.
		if (button.expanded) {
			button.toggleSubMenu();
			return;
		}
		// All four buttons are shown again because LocationBlogClickListener leaves three of them
		// invisible.
		button.subMenu.setVisibility(View.VISIBLE);
		button.photoButton.setVisibility(View.VISIBLE);
		button.shareButton.setVisibility(View.VISIBLE);
		button.privacyButton.setVisibility(View.VISIBLE);
		button.locationButton.setVisibility(View.VISIBLE);
		RotateAnimation rotate = new RotateAnimation(0.0f, -45.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(200);
		// fillAfter keeps "+" turned to -45 degrees, the angle animateMenuCollapse turns back
		// from.
		rotate.setFillAfter(true);
		button.addButton.startAnimation(rotate);
		// Set last, so the next tap takes the folding branch.
		button.expanded = true;
	}
}
