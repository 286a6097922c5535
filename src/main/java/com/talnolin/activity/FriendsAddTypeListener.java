/*
 * Maps the clicked row of a UITableView in FriendsAdd to one of four page keys and opens
 * FriendSearchResult with that key under pageKey.
 */
package com.talnolin.activity;

import android.content.Intent;

final class FriendsAddTypeListener implements br.com.dina.ui.widget.UITableView.ClickListener {
	private FriendsAdd activity;
	/**
	 * Created once in the constructor and reused by every click; each case overwrites the same
	 * pageKey extra before the next launch.
	 */
	private Intent intent;

	FriendsAddTypeListener(FriendsAdd friendsAdd) {
		activity = friendsAdd;
		intent = new Intent();
	}

	@Override
	public final void onClick(int position) {
		// Rows 0 to 3 map to the may-interest, same-city, same-pet and most-popular keys; any
		// other position puts no key.
		switch (position) {
		case 0:
			intent.putExtra(FriendsAdd.pageKey, FriendsAdd.mayInterestKey);
			break;
		case 1:
			intent.putExtra(FriendsAdd.pageKey, FriendsAdd.sameCityKey);
			break;
		case 2:
			intent.putExtra(FriendsAdd.pageKey, FriendsAdd.samePetKey);
			break;
		case 3:
			intent.putExtra(FriendsAdd.pageKey, FriendsAdd.mostPopularKey);
			break;
		default:
			break;
		}
		intent.setClass(activity, FriendSearchResult.class);
		activity.startActivity(intent);
	}

}
