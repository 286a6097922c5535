/*
 * Each tap creates and executes a new BlogSaveTask, because an AsyncTask instance can run only
 * once.
 */
package com.talnolin.activity;

import android.view.View;

/**
 * Posts the blog.
 */
final class BlogSaveButtonClickListener implements View.OnClickListener {
	private EditBlog blog;

	BlogSaveButtonClickListener(EditBlog blog) {
		this.blog = blog;
	}

	@Override
	public final void onClick(View v) {
		new BlogSaveTask(blog).execute();
	}
}
