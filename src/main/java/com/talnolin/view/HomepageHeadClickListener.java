package com.talnolin.view;

import android.view.View;

import com.talnolin.activity.PersonalHomepage;

/**
 * Head of the timeline header: own page changes the head icon, another's opens the profile.
 */
final class HomepageHeadClickListener implements View.OnClickListener {
	/**
	 * The view's context must be a PersonalHomepage; any other host throws ClassCastException.
	 */
	@Override
	public final void onClick(View v) {
		((PersonalHomepage) v.getContext()).onHeaderClick();
	}
}
