/*
 * Delayed step after the share click: closes the navigation sub-menu, then starts the blog editor
 * activity with a fixed integer extra.
 */
package com.talnolin.view;

import android.content.Context;
import android.content.Intent;

import com.talnolin.activity.EditBlog;

final class EditBlogLauncher implements Runnable
{
	private EditBlogClickListener clickListener;
	private final Context context;

	EditBlogLauncher(EditBlogClickListener clickListener, Context context)
	{
		this.clickListener = clickListener;
		this.context = context;
	}

	@Override
	public final void run()
	{
		// Reaches the navigation button through the click listener's package-private field.
		clickListener.button.toggleSubMenu();

		// Launch edit blog activity
		Intent intent = new Intent(context, EditBlog.class);
		intent.putExtra("NavigationButtonItem", 111);
		context.startActivity(intent);
	}
}
