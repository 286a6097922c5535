/*
 * Click handler for the share sub-button. It hides the other three sub-buttons and plays the
 * grow-and-fade animation on share. 300 ms later it runs the launcher that closes the sub-menu and
 * opens the blog editor.
 */
package com.talnolin.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talnolin.R;

final class EditBlogClickListener implements View.OnClickListener
{
	/**
	 * Package-private so the launcher can reach the navigation button through this listener.
	 */
	NavigationButton button;
	private final Context context;

	EditBlogClickListener(NavigationButton button, Context context)
	{
		this.button = button;
		this.context = context;
	}

	@Override
	public final void onClick(View view)
	{
		button.photoButton.setVisibility(View.INVISIBLE);
		button.privacyButton.setVisibility(View.INVISIBLE);
		button.locationButton.setVisibility(View.INVISIBLE);

		Animation bigAndFadeAnimation = AnimationUtils.loadAnimation(context, R.anim.big_and_fade);
		button.shareButton.startAnimation(bigAndFadeAnimation);

		new Handler().postDelayed(new EditBlogLauncher(this, context), 300);
	}
}
