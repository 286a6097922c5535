/*
 * Opens the comment editor for one blog row. It collapses the sub-menu, records the blog id and
 * position on the adapter, and reads the row's current comment count. It saves the blog id and
 * position to preferences, then starts the editor for a result using commentRequestCode and a
 * push-up transition, which requires the context to be an Activity.
 */
package com.talnolin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.talnolin.R;
import com.talnolin.activity.EditComment;

import java.util.HashMap;

final class HomepageCommentClickListener implements View.OnClickListener {
	private final int blogId;
	private final int position;
	private HomepageBlogListAdapter adapter;

	HomepageCommentClickListener(HomepageBlogListAdapter adapter, int blogId, int position) {
		this.adapter = adapter;
		this.blogId = blogId;
		this.position = position;
	}

	public final void onClick(View view) {
		if (this.adapter.navButton.expanded)
			this.adapter.navButton.toggleSubMenu();
		// Stored on the shared adapter, so a later click on another row overwrites them.
		this.adapter.commentBlogId = blogId;
		this.adapter.commentPosition = position;
		Log.v("comment clicked", "comment clicked");
		
		// The count is read from the items list at click time, not taken from the value captured
		// when the row was bound; an item that is not a map, or has no count, throws here.
		int commentNum = (Integer) ((HashMap) this.adapter.items.get(adapter.commentPosition)).get(HomepageBlogListAdapter.commentNumKey);
		this.adapter.prefsEditor.putInt("blogid", this.adapter.commentBlogId);
        this.adapter.prefsEditor.putInt("lastPosition", position);
		this.adapter.prefsEditor.commit();
		Intent intent = new Intent();
		intent.setClass(this.adapter.context, EditComment.class);
		intent.putExtra("blogid", this.adapter.commentBlogId);
		intent.putExtra("commentNum", commentNum);
	((Activity)this.adapter.context).startActivityForResult(intent, HomepageBlogListAdapter.commentRequestCode);
	((Activity)this.adapter.context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
}
