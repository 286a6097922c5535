/*
 * Runs the delete once the user confirms it. It sends a "deleteBlog" request with the user and
 * blog ids through the adapter's JSON client and toasts the server's message. On success it
 * removes the row from the adapter's list and redraws. It reaches all adapter state through the
 * DeleteClickListener that created it.
 */
package com.talnolin.adapter;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.talnolin.R;
import com.talnolin.activity.PersonalHomepage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final int userId;
	private final int blogId;
	private final int position;
	private DeleteClickListener deleteClick;

	DeleteConfirmListener(DeleteClickListener deleteClick, int userId, int blogId, int position) {

		this.deleteClick = deleteClick;
		this.userId = userId;
		this.blogId = blogId;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {

		// "uid" carries the id passed in as userId, which the adapter fills with the row's author
		// id.
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("o", "deleteBlog"));
		paramsList.add(new BasicNameValuePair("uid", userId + ""));
		paramsList.add(new BasicNameValuePair("blogid", blogId + ""));
		JSONObject json = this.deleteClick.adapter.apiClient.request(
				"http://api.service.example/blog.php", "GET", paramsList);
		// A null result is treated as a network failure: only a toast is shown, and the list is
		// left unchanged.
		if (json == null) {
			Toast.makeText(
					this.deleteClick.adapter.context,
					this.deleteClick.adapter.context.getResources().getString(
							R.string.please_check_network), Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				int success = json.getInt("success");
				String smsg = json.getString(HomepageBlogListAdapter.messageKey);
				Toast.makeText(this.deleteClick.adapter.context, smsg,
						Toast.LENGTH_SHORT).show();

				// With more than three items the row is simply removed. With three or fewer, it is
				// removed only when ownProfile is false, and then the context is cast to
				// PersonalHomepage to reload its blogs, so the context must be that activity.
				// Example: 3 items with ownProfile true removes nothing; only the refresh below
				// runs.
				if (success == 1) {
					dialog.cancel();
					if (this.deleteClick.adapter.items.size() > 3) {
						this.deleteClick.adapter.items.remove(position);
						this.deleteClick.adapter.refreshAll();
					} else {
						if (!this.deleteClick.adapter.ownProfile) {
							this.deleteClick.adapter.items.remove(position);
							this.deleteClick.adapter.refreshAll();
							((PersonalHomepage) this.deleteClick.adapter.context).refreshBlogs();
						}
					}

				}
				// These calls run whether or not the server reported success, so the list is
				// redrawn even when nothing was removed.
				this.deleteClick.adapter.listView.updateView();
				this.deleteClick.adapter.refreshAll();

			} catch (Exception e) {
				// Any JSON, cast or index failure inside the try is only logged.
				Log.e("Exception", e.getMessage().toString());
			}
		}
	}
}
