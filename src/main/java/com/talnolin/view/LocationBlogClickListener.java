/*
 * Hides three menu buttons and animates the fourth on a tap, then, after a delay, folds the menu
 * and opens EditBlog. The same object serves as both the tap listener and the delayed task, so run
 * uses the button and context given to the constructor.
 */
package com.talnolin.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talnolin.R;
import com.talnolin.activity.EditBlog;

/**
 * Hides the other menu buttons, animates the location button, then opens the blog editor on its
 * location map (333).
 */
final class LocationBlogClickListener implements View.OnClickListener, Runnable
{
	private NavigationButton button;
	private final Context context;

	LocationBlogClickListener(NavigationButton button, Context context)
	{
		this.button = button;
		this.context = context;
	}

	@Override
	public final void onClick(View view)
	{
		button.photoButton.setVisibility(View.INVISIBLE);
		button.shareButton.setVisibility(View.INVISIBLE);
		button.privacyButton.setVisibility(View.INVISIBLE);

		Animation bigAndFadeAnimation = AnimationUtils.loadAnimation(context, R.anim.big_and_fade);
		button.locationButton.startAnimation(bigAndFadeAnimation);

		// The 300 ms wait lets big_and_fade play before the menu folds and the editor covers the
		// screen.
		new Handler().postDelayed(this, 300);
	}

	@Override
	public final void run()
	{
		// Folds the sub-menu before the editor starts.
		button.toggleSubMenu();

		Intent intent = new Intent(context, EditBlog.class);
		// The key and number are read by EditBlog, so both must stay as they are.
		intent.putExtra("NavigationButtonItem", 333);
		context.startActivity(intent);
	}
}
