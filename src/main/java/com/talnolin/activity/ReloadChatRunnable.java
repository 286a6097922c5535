/*
 * Reloads the chat from scratch. It clears the messages, lets loadMessages refill the same list,
 * binds a new ChatAdapter over it, scrolls to index pageSize and ends the pull-to-refresh state.
 */
package com.talnolin.activity;

import com.talnolin.adapter.ChatAdapter;

final class ReloadChatRunnable implements Runnable {
	private PrivateLetterChat chat;

	ReloadChatRunnable(PrivateLetterChat chat) {
		this.chat = chat;
	}

	@Override
	public final void run() {
		chat.messages.clear();
		// The old adapter is notified first, so it does not keep showing rows from the cleared
		// list.
		chat.chatAdapter.notifyDataSetChanged();
		chat.loadMessages();
		chat.chatAdapter = new ChatAdapter(chat, chat.messages);
		chat.messageList.setAdapter(chat.chatAdapter);
		chat.messageList.setSelection(chat.pageSize);
		PrivateLetterChat.finishRefresh(chat);
	}
}
