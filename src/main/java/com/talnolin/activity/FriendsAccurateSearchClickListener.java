/*
 * Routes taps on the exact-search screen: the add-friend button opens FriendsAdd, the search
 * button runs FriendsAccurateSearch.searchExactly on the owning activity, and any other view is
 * ignored.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

import com.talnolin.R;

final class FriendsAccurateSearchClickListener implements View.OnClickListener {
	private FriendsAccurateSearch activity;
	
	FriendsAccurateSearchClickListener(FriendsAccurateSearch activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_add_friend:
			Intent intent = new Intent();
			intent.setClass(activity, FriendsAdd.class);
			activity.startActivity(intent);
			break;
		case R.id.button_search:
			FriendsAccurateSearch.searchExactly(activity);
			break;
		default:
			break;
		}
	}
}
