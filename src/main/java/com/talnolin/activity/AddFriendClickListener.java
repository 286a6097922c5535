package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the friend picker to mention friends in the blog.
 */
final class AddFriendClickListener implements View.OnClickListener {
	private EditBlog blog;

	AddFriendClickListener(EditBlog blog) {
		this.blog = blog;
	}

	@Override
	public final void onClick(View v) {
		// Request code 2222 identifies the friend picker's result when it returns to EditBlog.
		blog.startActivityForResult(new Intent(blog, AndFriends.class), 2222);
	}
}
