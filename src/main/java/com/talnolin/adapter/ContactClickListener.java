/*
 * Builds and starts one activity for a tap in a contact row, reading the contact's map at click
 * time. The head image opens the sender's profile; any other view opens the private chat with that
 * sender, passing name, head URL and id.
 */
package com.talnolin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talnolin.R;
import com.talnolin.activity.PrivateLetterChat;
import com.talnolin.activity.UserInfoDetails;

import java.util.HashMap;

/**
 * Contact row: a tap opens the conversation, a tap on the head the contact's profile.
 */
final class ContactClickListener implements View.OnClickListener {
	private Activity activity;
	private HashMap contact;

	ContactClickListener(Activity activity, HashMap contact) {
		this.activity = activity;
		this.contact = contact;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		// The head image's id is the only one that leads to the profile, so the row layout and any
		// other view that shares this listener fall through to the chat.
		if (v.getId() == R.id.image_view_contact_head) {
			intent.setClass(activity, UserInfoDetails.class);
			intent.putExtra("userid", (Integer) contact.get("senduserid"));
			intent.putExtra("page", "PrivateLetterContact");
		} else {
			intent.setClass(activity, PrivateLetterChat.class);
			intent.putExtra("contactname", (String) contact.get("sendusername"));
			intent.putExtra("contacthead", (String) contact.get("senduserhead"));
			intent.putExtra("contactid", (Integer) contact.get("senduserid"));
		}
		activity.startActivity(intent);
	}
}
