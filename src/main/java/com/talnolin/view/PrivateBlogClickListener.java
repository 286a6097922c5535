/*
 * Clicking first hides three sibling buttons and plays big_and_fade on the privacy button. After a
 * 300 ms delay it calls toggleSubMenu and opens EditBlog with the NavigationButtonItem extra.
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
 * Hides the other menu buttons, animates the privacy button, then opens the blog editor with
 * sharing off (222).
 */
final class PrivateBlogClickListener implements View.OnClickListener, Runnable
{
	private NavigationButton button;
	private final Context context;

	PrivateBlogClickListener(NavigationButton button, Context context)
	{
		this.button = button;
		this.context = context;
	}

	@Override
	public final void onClick(View view)
	{
		button.photoButton.setVisibility(View.INVISIBLE);
		button.shareButton.setVisibility(View.INVISIBLE);
		button.locationButton.setVisibility(View.INVISIBLE);

		Animation bigAndFadeAnimation = AnimationUtils.loadAnimation(context, R.anim.big_and_fade);
		button.privacyButton.startAnimation(bigAndFadeAnimation);

		// The object posts itself, so run() executes on this thread's looper 300 ms later and the
		// animation plays before the editor opens.
		new Handler().postDelayed(this, 300);
	}

	@Override
	public final void run()
	{
		button.toggleSubMenu();

		Intent intent = new Intent(context, EditBlog.class);
		intent.putExtra("NavigationButtonItem", 222);
		context.startActivity(intent);
	}
}
