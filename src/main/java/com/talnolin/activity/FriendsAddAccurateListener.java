/*
 * Handles a row click in a UITableView of the FriendsAdd screen by opening FriendsAccurateSearch.
 * The clicked position is not read, so every row opens the same screen.
 */
package com.talnolin.activity;

import android.content.Intent;

final class FriendsAddAccurateListener implements br.com.dina.ui.widget.UITableView.ClickListener {
	private FriendsAdd activity;

	FriendsAddAccurateListener(FriendsAdd friendsAdd) {
		activity = friendsAdd;
	}

	@Override
	public final void onClick(int position) {
		// show search exact add friend pages
		Intent intent = new Intent();
		intent.setClass(activity, FriendsAccurateSearch.class);
		activity.startActivity(intent);
	}

}
