/*
 * Pull-to-refresh callbacks for the chat list. A refresh rebinds the current adapter and jumps to
 * the newest message, and load-more does nothing.
 */
package com.talnolin.activity;

final class ChatViewCallback implements com.talnolin.view.PullRefreshListener {
	private PrivateLetterChat chat;

	ChatViewCallback(PrivateLetterChat chat) {
		this.chat = chat;
	}

	@Override
	public final void onRefresh() {
		chat.messageList.setAdapter(chat.chatAdapter);
		chat.messageList.setSelection(chat.chatAdapter.getCount());
		chat.chatAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onLoadMore() {}
}
