/*
 * Click handler for the photo sub-button. It hides the other three sub-buttons and plays the
 * grow-and-fade animation on photo. 300 ms later it runs the launcher that closes the sub-menu and
 * opens the picture picker.
 */
package com.talnolin.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talnolin.R;

final class PickPictureClickListener implements View.OnClickListener
{
	/**
	 * Package-private so the launcher can reach the navigation button.
	 */
	NavigationButton button;
	private final Context context;

	PickPictureClickListener(NavigationButton button, Context context)
	{
		this.button = button;
		this.context = context;
	}

	@Override
	public final void onClick(View view)
	{
		button.shareButton.setVisibility(View.INVISIBLE);
		button.privacyButton.setVisibility(View.INVISIBLE);
		button.locationButton.setVisibility(View.INVISIBLE);

		Animation bigAndFadeAnimation = AnimationUtils.loadAnimation(context, R.anim.big_and_fade);
		button.photoButton.startAnimation(bigAndFadeAnimation);

		new Handler().postDelayed(new PicturePickerLauncher(this), 300);
	}
}
