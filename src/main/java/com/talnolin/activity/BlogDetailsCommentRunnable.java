/*
 * Adds a newly submitted comment to the top of the BlogDetails comment list and redraws that list.
 * The runnable captures the text when it is built, so later edits to the input box do not change
 * it.
 */
package com.talnolin.activity;

import android.view.View;

import java.util.HashMap;

final class BlogDetailsCommentRunnable implements Runnable {
	private BlogDetails details;
	private final String content;

	BlogDetailsCommentRunnable(BlogDetails blogDetails, String newContent) {
		details = blogDetails;
		content = newContent;
	}

	@Override
	public final void run() {
		String content = this.content;
		HashMap<String, Object> map = new HashMap<String, Object>();
		String username = details.nickname;
		// The timestamp is the current epoch milliseconds written as a decimal string.
		String datetime = "" + System.currentTimeMillis();
		map.put(BlogDetails.commentUsernameKey, username);
		map.put(BlogDetails.commentDatetimeKey, datetime);
		map.put(BlogDetails.commentContentKey, content);
		map.put(BlogDetails.currentPageKey, BlogDetails.activityName);
		map.put(BlogDetails.uidKey, details.userId);
		map.put(BlogDetails.commentUserIdKey, details.userId);
		map.put(BlogDetails.commentIdKey, details.commentId);
		// Index 0 puts the new comment first, ahead of those already loaded.
		details.comments.add(0, map);
		// Clears the pending filtered text so the same comment is not reused.
		details.filteredContent = "";
		details.commentAdapter.notifyDataSetChanged();
		if(details.commentList.getVisibility() != View.VISIBLE) {
			details.commentList.setVisibility(View.VISIBLE);
		}
		// Existing child views are removed before the adapter is set again, so the list is rebuilt
		// from comments.
		details.commentList.removeAllViews();
		details.commentList.setListItemAdapter(details.commentAdapter);
	}
}
