/*
 * Back button of the blog editor: finish() ends EditBlog, and nothing is posted.
 */
package com.talnolin.activity;

import android.view.View;

/**
 * Closes the blog editor without posting.
 */
final class BlogButtonClickListener implements View.OnClickListener {
	private EditBlog blog;

	BlogButtonClickListener(EditBlog blog) {
		this.blog = blog;
	}

	@Override
	public final void onClick(View v) {
		blog.finish();
	}
}
