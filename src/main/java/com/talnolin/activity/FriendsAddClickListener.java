/*
 * On any tap, reloads a new RightMenuView for the owning FriendsAdd activity and then finishes
 * that activity.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.view.RightMenuView;

final class FriendsAddClickListener implements View.OnClickListener {
	private FriendsAdd  activity;
	
	FriendsAddClickListener(FriendsAdd activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		new RightMenuView(activity).reload(); 
		activity.finish(); 
	}
}
