/*
 * Asks the user to confirm deleting one blog entry. A click first collapses the open navigation
 * sub-menu. It then shows a dialog whose OK button hands the author id, blog id and row position
 * to DeleteConfirmListener, and whose Cancel button only closes the dialog.
 */
package com.talnolin.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.talnolin.R;

final class DeleteClickListener implements View.OnClickListener {
	/**
	 * Package-private so that DeleteConfirmListener can reach the adapter's context, request
	 * client and item list through this listener.
	 */
	HomepageBlogListAdapter adapter;
	private final int userId;
	private final int blogId;
	private final int position;

	DeleteClickListener(HomepageBlogListAdapter adapter, int userId, int blogId, int position) {
		this.adapter = adapter;
		this.userId = userId;
		this.blogId = blogId;
		this.position = position;
	}

	public final void onClick(View v) {
		if (adapter.navButton.expanded)
			adapter.navButton.toggleSubMenu();

		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		// The dialog is not cancelable, so back or an outside tap does not dismiss it, and the
		// user must pick one of the two buttons.
		builder.setMessage(adapter.context.getString(R.string.confirm_delete))
				.setTitle(adapter.context.getString(R.string.prompt))
				.setCancelable(false)
				.setPositiveButton(adapter.context.getString(R.string.ok),
						new DeleteConfirmListener(this, userId,
								blogId, position))
				.setNegativeButton(adapter.context.getString(R.string.cancel),
						new DialogCancelListener(this));

		builder.create().show();
	}
}
