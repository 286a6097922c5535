/*
 * Requests the blog's commenters in the background, using the static AndFriends.userId and this
 * screen's blogId. On the main thread it parses the reply into the static AndFriends.comments,
 * then builds a new UserGridAdapter over that list for the commenters grid.
 */
package com.talnolin.activity;

import android.os.AsyncTask;

import com.talnolin.adapter.UserGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Loads the users who commented on the blog, for the commenters grid.
 */
final class CommentsLoadTask extends AsyncTask<Object, Object, JSONObject> {
	private AndFriends andFriends;

	CommentsLoadTask(AndFriends andFriends) {
		this.andFriends = andFriends;
	}

	@Override
	protected final JSONObject doInBackground(Object... params) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("o", "getCommenters"));
		list.add(new BasicNameValuePair("uid", AndFriends.userId + ""));
		list.add(new BasicNameValuePair("blogid", andFriends.blogId + ""));
		return andFriends.requester.request("http://api.albumservice.example/blog.php", "GET", list);
	}

	@Override
	protected final void onPostExecute(JSONObject result) {
		// A null result leaves the grid as it was.
		if (result != null) {
			AndFriends.parseComments(result);
			andFriends.commentAdapter = new UserGridAdapter(andFriends, AndFriends.comments);
			andFriends.commentersGrid.setAdapter(andFriends.commentAdapter);
		}
	}
}
