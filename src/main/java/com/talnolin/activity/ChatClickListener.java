/*
 * Dispatches the chat screen's buttons by view id. Back finishes the chat. Clear only opens a
 * confirmation dialog, whose OK and cancel listeners receive this listener. Send hands the chat to
 * the static sendMessage.
 */
package com.talnolin.activity;

import android.app.AlertDialog;
import android.view.View;

import com.talnolin.R;

/**
 * Back, clear and send buttons of the chat screen.
 */
final class ChatClickListener implements View.OnClickListener {
	PrivateLetterChat chat;

	ChatClickListener(PrivateLetterChat chat) {
		this.chat = chat;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			chat.finish();
			break;
		case R.id.btn_empty:
			// Nothing is cleared here; the clearing is left to ClearChatConfirmListener when OK is
			// pressed.
			new AlertDialog.Builder(chat)
					.setTitle(chat.getResources().getString(R.string.system_info))
					.setMessage(chat.getResources().getString(R.string.confirm_clear_chat))
					.setPositiveButton(chat.getResources().getString(R.string.ok), new ClearChatConfirmListener(this))
					.setNegativeButton(chat.getResources().getString(R.string.cancel), new PrivateChatCancelListener(this))
					.show();
			break;
		case R.id.btn_send:
			PrivateLetterChat.sendMessage(chat);
			break;
		}
	}
}
