/*
 * Binds a list of friend maps (keys "userhead", "username", "userid") to grid cells. Each cell
 * shows the head image, loaded through the shared universal image loader, and the name. The cell
 * also gets a FriendClickListener that reads the package-visible context to open that friend's
 * homepage.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The right menu's friends grid: head and name of each friend; a tap opens the friend's homepage.
 */
public final class FriendsAdapter extends BaseAdapter {
	/**
	 * Package-visible because FriendClickListener uses it to reach preferences and start
	 * activities.
	 */
	Context context;
	private ArrayList friends;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public FriendsAdapter(Context context, ArrayList friends) {
		this.context = context;
		this.friends = friends;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		// Runs on every construction against the library's single ImageLoader instance, so each
		// new adapter passes it a default configuration again.
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		this.imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_no_userhead).cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public final int getCount() {
		return friends.size();
	}

	@Override
	public final Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps its old views, so every field below is set again on each call,
		// including the click listener.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friends_grid_item, null);
		}
		HashMap friend = (HashMap) friends.get(position);
		ImageView headView = (ImageView) convertView.findViewById(R.id.img_friend_head);
		String userhead = (String) friend.get("userhead");
		// The string "null" counts as no head, as well as a real null; both fall back to the
		// placeholder instead of a load attempt.
		if (userhead != null && !userhead.equals("null"))
			imageLoader.displayImage(userhead, headView, imageOptions);
		else
			headView.setImageResource(R.drawable.ic_no_userhead);
		((TextView) convertView.findViewById(R.id.txt_friend_name)).setText((String) friend.get("username"));
		// A new listener on every bind lets a recycled cell open the friend it now shows, not the
		// one it showed before. The Integer is unboxed, so a missing "userid" throws here.
		convertView.setOnClickListener(new FriendClickListener(this, (Integer) friend.get("userid")));
		return convertView;
	}
}
