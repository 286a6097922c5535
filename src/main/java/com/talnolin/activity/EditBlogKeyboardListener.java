/*
 * Records keyboard visibility in EditBlog.keyboardShown through PullRefreshListener callbacks:
 * onRefresh sets it true and onLoadMore sets it false.
 */
package com.talnolin.activity;

import com.talnolin.view.PullRefreshListener;

final class EditBlogKeyboardListener implements PullRefreshListener
{
	private EditBlog editBlog;

	EditBlogKeyboardListener(EditBlog editBlog)
	{
		this.editBlog = editBlog;
	}

	@Override
	public final void onRefresh()
	{
		editBlog.keyboardShown = true;
	}

	@Override
	public final void onLoadMore()
	{
		editBlog.keyboardShown = false;
	}
}
