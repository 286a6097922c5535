/*
 * Handles a tap on a feed row according to the id of the tapped view. It opens the author's
 * homepage, the blog details, the picture or the comment editor, toggles a like, or asks before
 * deleting. Before the details or comment screen opens, the blog id and the row position are saved
 * to shared preferences. A like is applied to the row map before the server is asked.
 */
package com.talnolin.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talnolin.R;
import com.talnolin.activity.BlogDetails;
import com.talnolin.activity.EditComment;
import com.talnolin.activity.PinchableImage;
import com.talnolin.view.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Row actions of BlogListAdapter: author, details, picture, comment, like or unlike, delete.
 */
final class BlogRowClickListener implements View.OnClickListener {
	/**
	 * Read by BlogDeleteConfirmListener to reach the list and drop this row.
	 */
	BlogListAdapter adapter;
	int position;

	BlogRowClickListener(BlogListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.closeNavigation();
		Context context = adapter.context;
		// The map is fetched at tap time, so it reflects any changes made to the list since the
		// row was bound.
		HashMap item = (HashMap) adapter.items.get(position);
		int blogId = (Integer) item.get("blogid");
		switch (v.getId()) {
		case R.id.layout_user:
			new BlogUserClickListener(adapter, (Integer) item.get("uid")).onClick(v);
			break;
		case R.id.layout_click_to_detail:
			// Saved for the details screen, which gets only the author's id as an extra.
			adapter.prefsEditor.putInt("blogid", blogId);
			adapter.prefsEditor.putInt("lastPosition", position);
			adapter.prefsEditor.commit();
			Intent detail = new Intent(context, BlogDetails.class);
			detail.putExtra("userid", (Integer) item.get("uid"));
			context.startActivity(detail);
			break;
		case R.id.image:
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			Intent image = new Intent(context, PinchableImage.class);
			// && binds tighter than ||, so the small "imgurl" is chosen when there is no usable
			// network, or when off Wi-Fi while "isCheckWifi" is on (default true). For example,
			// mobile data with the default picks "imgurl", and mobile data with the check off
			// picks "imgurl_big".
			if (networkInfo == null || !networkInfo.isAvailable()
					|| !CommonUtils.isWifiConnected(context) && adapter.prefs.getBoolean("isCheckWifi", true))
				image.putExtra("url", (String) item.get("imgurl"));
			else
				image.putExtra("url", (String) item.get("imgurl_big"));
			image.putExtra("isGif", (Integer) item.get("isGif"));
			context.startActivity(image);
			break;
		case R.id.btn_comment:
			adapter.prefsEditor.putInt("blogid", blogId);
			adapter.prefsEditor.putInt("lastPosition", position);
			adapter.prefsEditor.commit();
			Intent comment = new Intent(context, EditComment.class);
			comment.putExtra("blogid", blogId);
			// The context must be an Activity here; the result comes back with request code 2.
			comment.putExtra("commentNum", (Integer) item.get("commentnum"));
			((Activity) context).startActivityForResult(comment, 2);
			((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.btn_like:
			int liked = (Integer) item.get("isLiked");
			// 1 - liked flips 0 to 1 and 1 to 0. The count moves the same way, so 4 likes become 5
			// on a like and 3 on an unlike.
			item.put("isLiked", 1 - liked);
			item.put("likenum", (Integer) item.get("likenum") + (liked == 0 ? 1 : -1));
			// The row is redrawn before the request, so the change shows at once.
			adapter.notifyDataSetChanged();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("o", liked == 0 ? "like" : "unlike"));
			params.add(new BasicNameValuePair("uid", adapter.myUserId + ""));
			params.add(new BasicNameValuePair("resouceid", blogId + ""));
			params.add(new BasicNameValuePair("type", "blog"));
			JSONObject json = adapter.apiClient.request("http://api.service.example/like.php", "GET", params);
			try {
				// A "success" of 0 only shows the server's message; the map keeps its toggled
				// values.
				if (json.getInt("success") == 0)
					Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
			break;
		case R.id.imgbtn_delete:
			// Nothing is sent until the positive button is pressed; cancel just closes the dialog.
			new AlertDialog.Builder(context).setTitle(context.getString(R.string.prompt))
					.setMessage(context.getString(R.string.confirm_delete))
					.setPositiveButton(context.getString(R.string.ok), new BlogDeleteConfirmListener(this, blogId))
					.setNegativeButton(context.getString(R.string.cancel), null).show();
			break;
		}
	}
}
