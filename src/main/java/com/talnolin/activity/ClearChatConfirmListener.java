/*
 * Confirm button of the clear-chat dialog. It empties the message list, resets the loaded-message
 * count to 0 and then notifies the adapter so the list redraws empty.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class ClearChatConfirmListener implements DialogInterface.OnClickListener {
	private ChatClickListener chat;

	ClearChatConfirmListener(ChatClickListener chat) {
		this.chat = chat;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		chat.chat.messages.clear();
		PrivateLetterChat.resetLoadedCount(chat.chat, 0);
		chat.chat.chatAdapter.notifyDataSetChanged();
	}
}
