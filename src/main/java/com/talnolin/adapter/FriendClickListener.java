/*
 * Stores the tapped friend's id in the "userid" preference, where the homepage looks for the user
 * to show, and then starts the homepage with no extras.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnolin.activity.PersonalHomepage;

/**
 * Opens a friend's homepage from the right menu's grid.
 */
final class FriendClickListener implements View.OnClickListener {
	private FriendsAdapter adapter;
	private int userId;

	FriendClickListener(FriendsAdapter adapter, int userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public final void onClick(View v) {
		// commit() writes synchronously, so the id is saved before startActivity runs on the next
		// line.
		adapter.context.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE).edit().putInt("userid", userId).commit();
		adapter.context.startActivity(new Intent(adapter.context, PersonalHomepage.class));
	}
}
