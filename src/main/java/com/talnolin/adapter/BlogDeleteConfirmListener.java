/*
 * Runs when the delete dialog's positive button is pressed. It sends a GET deleteBlog request with
 * the current user id and the blog id, shows the server's message, and on success drops the row
 * from the adapter's list.
 */
package com.talnolin.adapter;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.talnolin.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Deletes the user's own blog on the server and, when it says success, removes the row.
 */
final class BlogDeleteConfirmListener implements DialogInterface.OnClickListener {
	private BlogRowClickListener row;
	private int blogId;

	BlogDeleteConfirmListener(BlogRowClickListener row, int blogId) {
		this.row = row;
		this.blogId = blogId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BlogListAdapter adapter = row.adapter;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "deleteBlog"));
		params.add(new BasicNameValuePair("uid", adapter.myUserId + ""));
		params.add(new BasicNameValuePair("blogid", blogId + ""));
		JSONObject json = adapter.apiClient.request("http://api.service.example/blog.php", "GET", params);
		// A null response is treated as no network: only a toast is shown and the list stays as it
		// is.
		if (json == null) {
			Toast.makeText(adapter.context, adapter.context.getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Toast.makeText(adapter.context, json.getString("message"), Toast.LENGTH_SHORT).show();
			if (json.getInt("success") == 1) {
				// Removes the entry at the position the row listener was bound with, then redraws
				// the list.
				adapter.items.remove(row.position);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}
}
