/*
 * Toggles a row's like state optimistically. It first updates the row's map (count +1 with liked
 * 1, or count -1 with liked 0) and rebinds through replaceItem, then sends a "like" or "unlike"
 * request with the logged-in user id and the blog id. A reply with success 0 only shows its
 * message, and the local change stays. The likedState captured at bind time picks the direction,
 * and the rebind installs a new listener carrying the new state.
 */
package com.talnolin.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class HomepageLikeClickListener implements View.OnClickListener {
	private HomepageBlogListAdapter adapter;
	private final int blogId; 
	private final int position,likedState,likeCount;
	
	HomepageLikeClickListener(HomepageBlogListAdapter adapter, int blogId, int position, int likedState, int likeCount){
		this.adapter = adapter;
		this.blogId = blogId;
		this.position = position;
		this.likedState = likedState;
		this.likeCount = likeCount;
	}
	public final void onClick(View v) {
		if (this.adapter.navButton.expanded)
			this.adapter.navButton.toggleSubMenu();
		if (likedState == 0) {
			// The count is read fresh from the map. Example: 4 becomes 5 with liked set to 1, and
			// the next click on the rebound row, whose likedState is 1, brings it back to 4.
			int likenum = (Integer)((HashMap)this.adapter.items.get(position)).get(HomepageBlogListAdapter.likeNumKey);
			Log.v("likenum:", likenum+"");
		    HashMap item = (HashMap) this.adapter.getItem(position);
			item.put(HomepageBlogListAdapter.likedKey, 0);
			item.put(HomepageBlogListAdapter.likeNumKey, likenum+1);
			item.put(HomepageBlogListAdapter.likedKey, 1);
       // replaceItem puts the same map object back and notifies, so the row is redrawn before the
       // request is sent.
       this.adapter.replaceItem(position, item);
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
			paramsList.add(new BasicNameValuePair("o", "like"));
			paramsList.add(new BasicNameValuePair("uid", this.adapter.myUserId+""));
			// The key "resouceid" is sent exactly as spelled here.
			paramsList.add(new BasicNameValuePair("resouceid", this.blogId+ ""));
			paramsList.add(new BasicNameValuePair("type", "blog"));
			JSONObject json = this.adapter.apiClient
					.request("http://api.service.example/like.php", "GET", paramsList);

			// A null reply throws on getInt and ends in the catch, so a failed request is only
			// logged and the local change is kept.
			try {
				int success = json.getInt("success");
				String smsg = json.getString(HomepageBlogListAdapter.messageKey);
				if (success == 0)
					Toast.makeText(this.adapter.context, smsg, Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}

		} else if (likedState == 1) {

			int likenum = (Integer)((HashMap)this.adapter.items.get(position)).get(HomepageBlogListAdapter.likeNumKey);
			HashMap item = (HashMap) this.adapter.getItem(position);
			item.put(HomepageBlogListAdapter.likedKey, 0);
			item.put(HomepageBlogListAdapter.likeNumKey, likenum -1);
			item.put(HomepageBlogListAdapter.likedKey, 0);
			this.adapter.replaceItem(position, item);
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
			paramsList.add(new BasicNameValuePair("o", "unlike"));
			paramsList.add(new BasicNameValuePair("uid", this.adapter.myUserId+""));
			paramsList.add(new BasicNameValuePair("resouceid", this.blogId+ ""));
			paramsList.add(new BasicNameValuePair("type", "blog"));
			JSONObject json = this.adapter.apiClient
					.request("http://api.service.example/like.php", "GET", paramsList);

			try {
				int success = json.getInt("success");
				String smsg = json.getString(HomepageBlogListAdapter.messageKey);
				if (success == 0)
					Toast.makeText(this.adapter.context, smsg, Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}

		}
	}

}
