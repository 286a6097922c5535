/*
 * Opens the blog detail screen for one list row. On click it collapses the adapter's navigation
 * sub-menu if it is open, saves the row's blog id and position to the adapter's shared
 * preferences, and then starts the detail activity with the author id as an intent extra.
 */
package com.talnolin.adapter;

import android.content.Intent;
import android.view.View;

import com.talnolin.activity.BlogDetails;

final class BlogDetailClickListener implements View.OnClickListener {
	private final int blogId;
	private final int userId;
	private final int position;
	private HomepageBlogListAdapter adapter;

  BlogDetailClickListener(HomepageBlogListAdapter adapter, int blogId, int position, int userId){
	  this.adapter = adapter;
	  this.blogId= blogId;
	  this.position= position;
	  this.userId = userId;
  }
	public final void onClick(View view) {
		if (this.adapter.navButton.expanded)
			this.adapter.navButton.toggleSubMenu();
		// Only the author id goes into the intent below; the blog id and row position are handed
		// on only through these preference keys.
		this.adapter.prefsEditor.putInt("blogid", blogId);
        this.adapter.prefsEditor.putInt("lastPosition", position);
		this.adapter.prefsEditor.commit();
		Intent intent = new Intent();
		intent.putExtra("userid", userId);
		intent.setClass(this.adapter.context, BlogDetails.class);
		this.adapter.context.startActivity(intent);

	}
}
