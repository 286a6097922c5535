/*
 * Shared click handler for right-menu views that starts an activity chosen by the clicked view's
 * id. The head image opens the picture picker as a head icon with no result expected, one button
 * opens the friend-adding screen, and three buttons open the friend search result on different
 * pages. Ids outside these cases do nothing.
 */
package com.talnolin.view;

import android.content.Intent;
import android.view.View;

import com.talnolin.R;
import com.talnolin.activity.FriendSearchResult;
import com.talnolin.activity.FriendsAdd;
import com.talnolin.activity.PicturePicker;

final class RightMenuClickListener implements View.OnClickListener {
	
	private Intent intent = new Intent();
	
	/**
	 * The view argument is not kept; each click uses RightMenuView's static appContext and key
	 * constants.
	 */
	RightMenuClickListener(RightMenuView view) {}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.imgview_my_head_img:
				intent.setClass(RightMenuView.appContext, PicturePicker.class);
				intent.putExtra("isHeadIcon", true);
				intent.putExtra("isNeedReturnResult", false);
				RightMenuView.appContext.startActivity(intent);
				break;
			case R.id.btn_add_friends:
				intent = new Intent(RightMenuView.appContext, FriendsAdd.class);
				RightMenuView.appContext.startActivity(intent);
				break;
			case R.id.btn_get_friend_popularity:
				// The keyPage extra carries which of the three search pages FriendSearchResult
				// opens.
				intent.putExtra(RightMenuView.keyPage, RightMenuView.keyMostPopular);
				intent.setClass(RightMenuView.appContext, FriendSearchResult.class);
				RightMenuView.appContext.startActivity(intent);
				break;
			case R.id.btn_get_friend_recommended:
				intent.putExtra(RightMenuView.keyPage, RightMenuView.keyMayInterest);
				intent.setClass(RightMenuView.appContext, FriendSearchResult.class);
				RightMenuView.appContext.startActivity(intent);
				break;
			case R.id.btn_get_friend_same_pet:
				intent.putExtra(RightMenuView.keyPage, RightMenuView.keyKeepSamePet);
				intent.setClass(RightMenuView.appContext, FriendSearchResult.class);
				RightMenuView.appContext.startActivity(intent);
				break;
			default:
				break;
		}
	}
}
