/*
 * Handles the back and friend buttons on the user detail screen. Back either finishes the screen
 * or reopens the search results, tagged with the page the user came from. The friend button sends
 * a friend request through UserInfoDetails.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

import com.talnolin.R;

final class UserInfoBackListener implements View.OnClickListener {
	private UserInfoDetails activity;
	UserInfoBackListener(UserInfoDetails activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back: //go back
			// From the personal homepage the screen simply closes and returns to whatever lies
			// beneath it.
			if(activity.pageName.equals("PersonalHomepage")){
				activity.finish();
			}
			else {
				Intent intent = new Intent();
				// Only the five known source pages are passed on. Any other page name starts the
				// results screen without a page extra.
				if(activity.pageName.equals(UserInfoDetails.fromNearby))
					intent.putExtra(UserInfoDetails.pageKey, UserInfoDetails.fromNearby);
				else if(activity.pageName.equals(UserInfoDetails.fromMayInterest))
					intent.putExtra(UserInfoDetails.pageKey, UserInfoDetails.fromMayInterest);
				else if(activity.pageName.equals(UserInfoDetails.fromInSameCity))
					intent.putExtra(UserInfoDetails.pageKey, UserInfoDetails.fromInSameCity);
				else if(activity.pageName.equals(UserInfoDetails.fromKeepSamePet))
					intent.putExtra(UserInfoDetails.pageKey, UserInfoDetails.fromKeepSamePet);
				else if(activity.pageName.equals(UserInfoDetails.fromMostPopular))
					intent.putExtra(UserInfoDetails.pageKey, UserInfoDetails.fromMostPopular);
				// This screen is not finished here, so it stays on the back stack beneath the
				// results.
				intent.setClass(activity, FriendSearchResult.class);
				activity.startActivity(intent);
			}
			break;
		case R.id.btn_friend_homepage: //jump to user center
			UserInfoDetails.sendFriendRequest(activity);
			break;
		
		}
	}
}
