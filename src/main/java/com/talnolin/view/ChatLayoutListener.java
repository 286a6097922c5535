/*
 * One-shot global layout listener: it records the owner's header view height into headerHeight,
 * then unregisters itself.
 */
package com.talnolin.view;

import android.view.ViewTreeObserver;

final class ChatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private PrivateLetterChatListView owner;

	ChatLayoutListener(PrivateLetterChatListView view) {
		owner = view;
	}

	@Override
	public final void onGlobalLayout() {
		owner.headerHeight = owner.headerView.getHeight();
		owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
