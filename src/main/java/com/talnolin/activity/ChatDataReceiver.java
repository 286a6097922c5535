/*
 * Receives new private-chat messages by broadcast and appends those from the open contact to the
 * chat screen. Each matching entry becomes a received ChatMessage with a formatted send time and
 * the contact's head as its name. After each one, the list is refreshed and scrolled to the end.
 */
package com.talnolin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnolin.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

final class ChatDataReceiver extends BroadcastReceiver {
	private PrivateLetterChat chat;

	ChatDataReceiver(PrivateLetterChat chat) {
		this.chat = chat;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Every exception is swallowed, including missing extras or a bad cast. If one entry
		// throws, for example because its "contactid" is null, the entries after it are dropped as
		// well.
		try {
			Serializable serializable = intent.getExtras().getSerializable(
					"PrivateChatData");
			if (serializable != null) {
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) serializable;
				// Append only the messages that belong to the open conversation
				for (int i = 0; i < list.size(); i++) {
					// Entries are compared by equals with chat.contactId, so the id types must
					// match as well as their values.
					if (list.get(i).get("contactid").equals(chat.contactId)) {
						ChatMessage message = new ChatMessage(chat);
						String time = (String) list.get(i).get("contact_sendtime");
						String content = (String) list.get(i).get("contact_message");

						new DateUtils(chat);
						message.setSendTime(DateUtils.formatTimestamp(time));
						message.setMessage(content);
						message.setName(chat.contactHead);
						message.setReceived(true);
						chat.messages.add(message);
						chat.chatAdapter.notifyDataSetChanged();
						// Selecting the index equal to getCount() scrolls past the last item,
						// which brings the new message into view.
						chat.messageList.setSelection(chat.chatAdapter
								.getCount());
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
