package com.talnolin.adapter;

import android.content.Intent;
import android.view.View;

import com.talnolin.activity.BlogDetails;

final class BlogDetailClickListener implements View.OnClickListener {
	private final int blogId;
	private final int userId;
	private final int position;
	private HomepageBlogListAdapter adapter;

  BlogDetailClickListener(HomepageBlogListAdapter outer, int id, int position, int u){
	  this.adapter = outer;
	  this.blogId= id;
	  this.position= position;
	  this.userId = u;
  }
	public final void onClick(View view) {
		if (this.adapter.navButton.expanded)
			this.adapter.navButton.toggleSubMenu();
		this.adapter.prefsEditor.putInt("blogid", blogId);
        this.adapter.prefsEditor.putInt("lastPosition", position);
		this.adapter.prefsEditor.commit();
		Intent intent = new Intent();
		intent.putExtra("userid", userId);
		intent.setClass(this.adapter.context, BlogDetails.class);
		this.adapter.context.startActivity(intent);

	}
}
