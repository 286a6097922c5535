/*
 * Routes the other user's detail buttons to search, that user's album or a private chat. Each one
 * finishes this screen after starting the next.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

import com.talnolin.R;

final class UserInfoButtonListener implements View.OnClickListener {
	private UserInfoDetails activity;
	UserInfoButtonListener(UserInfoDetails activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.btn_back: 
	    	intent.setClass(activity, FriendsAccurateSearch.class);
	    	activity.startActivity(intent);
	    	activity.finish();
			break;
			
		case R.id.btn_friend_album: //jump to the specified user's album
			// The target user id is committed to preferences before UserAlbum is started.
			activity.prefsEditor.putInt("userid", activity.otherUserId);
	    	activity.prefsEditor.commit();
	    	intent.putExtra("FromLeftMenu", true);
	        intent.setClass(activity, UserAlbum.class);
			activity.startActivity(intent);
			activity.finish();
			break;
						
		case R.id.btn_send_message: //jump to the chat activity
			// The chat receives the contact's name, head image URL and id as extras.
			intent.putExtra("contactname", activity.userName);
			intent.putExtra("contacthead", activity.userHeadUrl);
			intent.putExtra("contactid", activity.otherUserId);
	        intent.setClass(activity, PrivateLetterChat.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		
		}
	}
}
