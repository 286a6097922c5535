/*
 * Handles a UITableView row click from FriendsAdd by opening FriendSearchResult with nearbyKey
 * stored under the pageKey extra. The clicked position is ignored, so every row leads to the same
 * list.
 */
package com.talnolin.activity;

import android.content.Intent;

final class FriendsAddSearchListener implements br.com.dina.ui.widget.UITableView.ClickListener {
	private FriendsAdd activity;

	FriendsAddSearchListener(FriendsAdd friendsAdd) {
		activity = friendsAdd;
	}

	@Override
	public final void onClick(int position) {
		Intent intent = new Intent();
		intent.putExtra(FriendsAdd.pageKey, FriendsAdd.nearbyKey);
		intent.setClass(activity, FriendSearchResult.class);
		activity.startActivity(intent);
	}

}
