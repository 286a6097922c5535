/*
 * Opens the personal homepage of a mentioned user. It writes the user's id under "userid" in
 * preferences, the key the adapter reads as homepageUserId, then starts the homepage activity with
 * no extras.
 */
package com.talnolin.adapter;

import android.content.Intent;
import android.view.View;

import com.talnolin.activity.PersonalHomepage;

final class HomepageUserClickListener implements View.OnClickListener {
	public HomepageUserClickListener(HomepageBlogListAdapter adapter, int userid){
		this.adapter = adapter;
		this.userid = userid;
	}
	private HomepageBlogListAdapter adapter;
	private int userid ;
	public final void onClick(View v) {
this.adapter.prefsEditor.putInt("userid", userid);
// commit writes synchronously, so the id is stored before the new activity is started.
this.adapter.prefsEditor.commit();
Intent intent = new Intent(this.adapter.context, PersonalHomepage.class);
this.adapter.context.startActivity(intent);
	}
}
