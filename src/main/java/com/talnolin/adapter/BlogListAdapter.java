/*
 * Binds blog maps to feed rows through a view holder. Each row gets its text with clickable
 * mentions, its picture, its first three comments, and a delete button shown only on the current
 * user's own blogs. Each bind creates a BlogRowClickListener for that position. That listener, and
 * the delete and user listeners, read the package-private fields directly, so the list, context,
 * request client and preferences are shared state. The current user id and the scroll state come
 * from the "com.talnolin" preferences.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnolin.R;
import com.talnolin.util.DateUtils;
import com.talnolin.util.SpannableTextBuilder;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.LinearLayoutForListView;
import com.talnolin.view.NavigationButton;
import com.talnolin.view.UCenterListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The blog feed of UserCenter and Withme: author, time, text with @mentions, picture, the first
 * three comments, and the comment, like, delete and detail actions of each row.
 */
public final class BlogListAdapter extends BaseAdapter {
	/**
	 * Each row is a HashMap. The row listeners change and remove entries here in place and then
	 * call notifyDataSetChanged.
	 */
	ArrayList items;
	Context context;
	JsonRequester apiClient;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	NavigationButton navButton;
	/**
	 * Read once, at construction. It is -1 when no "uid" is stored, which matches no row's uid
	 * unless a row holds -1, so then no delete button shows.
	 */
	int myUserId;
	private LayoutInflater inflater;
	private CachedImageLoader imageLoader;

	public BlogListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.apiClient = new JsonRequester(context);
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new CachedImageLoader(context);
		this.prefs = context.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		this.prefsEditor = prefs.edit();
		this.myUserId = prefs.getInt("uid", -1);
	}

	public final void setNavigationButton(NavigationButton navButton) {
		this.navButton = navButton;
	}

	public final void updateItem(int position, UCenterListView listView, HashMap item) {
		// Replaces the map at this position and redraws the list.
		items.set(position, item);
		notifyDataSetChanged();
	}

	public final void restoreScrollPosition(UCenterListView listView) {
		// Scrolls to the stored row index and pixel offset, each 0 if it was never stored.
		listView.setSelectionFromTop(prefs.getInt("scrollPos", 0), prefs.getInt("scrollTop", 0));
	}

	final void closeNavigation() {
		// Called first by every row action, so an open navigation sub-menu collapses before the
		// action runs.
		if (navButton != null && navButton.expanded)
			navButton.toggleSubMenu();
	}

	// "@{uid:7,nick:bob} text" becomes a clickable "@bob" followed by the text
	private SpannableTextBuilder buildRichText(String text) {
		SpannableTextBuilder builder = new SpannableTextBuilder();
		// For example, "hi @{uid:7,nick:bob} yo" splits into "hi " and "{uid:7,nick:bob} yo". The
		// first part has no braces and is appended as is. The second yields a JSON object up to
		// the "}", followed by the trailing " yo".
		String[] parts = text.split("@");
		for (int i = 0; i < parts.length; i++) {
			int end = parts[i].indexOf("}");
			if (parts[i].indexOf("{") == -1 || end == -1) {
				// Only the parts after the first lost an "@" to the split, so only they get it
				// back.
				builder.append((i > 0 ? "@" : "") + parts[i], Color.BLACK);
				continue;
			}
			try {
				// org.json accepts unquoted keys. A part that is not a valid object with "nick"
				// and "uid" falls to the catch and shows as plain text with its "@".
				JSONObject user = new JSONObject(parts[i].substring(0, end + 1));
				builder.appendClickable("@" + user.getString("nick"), context.getResources().getColor(R.color.yellow),
						new BlogUserClickListener(this, user.getInt("uid")));
				builder.append(parts[i].substring(end + 1), Color.BLACK);
			} catch (Exception e) {
				builder.append("@" + parts[i], Color.BLACK);
			}
		}
		return builder;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder;
		// The first bind inflates the row and caches its child views in a holder on the view's
		// tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_center_list_item, null);
			holder = new ListItemHolder(this);
			holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.list_main);
			holder.userLayout = (RelativeLayout) convertView.findViewById(R.id.layout_user);
			holder.usernameView = (TextView) convertView.findViewById(R.id.txt_username);
			holder.dateView = (TextView) convertView.findViewById(R.id.txt_blog_date);
			holder.deviceView = (TextView) convertView.findViewById(R.id.txt_from_device);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.imgbtn_delete);
			holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.layout_click_to_detail);
			holder.contentView = (TextView) convertView.findViewById(R.id.news_content);
			holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.frame_layout);
			holder.pictureView = (ImageView) convertView.findViewById(R.id.image);
			holder.gifMarkView = (ImageView) convertView.findViewById(R.id.image_view_gif);
			holder.commentListView = (LinearLayoutForListView) convertView.findViewById(R.id.user_comment_content);
			holder.commentButton = (Button) convertView.findViewById(R.id.btn_comment);
			holder.likeButton = (Button) convertView.findViewById(R.id.btn_like);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}
		HashMap item = (HashMap) items.get(position);
		String content = (String) item.get("content");
		String pubsite = (String) item.get("pubsite");
		String imgurl = (String) item.get("imgurl");
		// "uid", "isLiked" and, further down, "isGif" must hold Integers; a missing key fails when
		// it is unboxed.
		int uid = (Integer) item.get("uid");
		int isLiked = (Integer) item.get("isLiked");

		holder.usernameView.setText((String) item.get("username"));
		holder.dateView.setText(DateUtils.formatTimestamp((String) item.get("datetime")));
		holder.deviceView.setText((String) item.get("fromdevice"));

		// The literal string "null" counts as no text, as it does for pubsite and imgurl below.
		// Content is cut to 140 before mentions are parsed, so a mention whose closing brace falls
		// past the cut shows as plain text.
		SpannableTextBuilder text = content == null || content.equals("null") ? new SpannableTextBuilder()
				: buildRichText(CommonUtils.truncateText(content, 140));
		if (pubsite != null && !pubsite.equals("null") && pubsite.length() > 0)
			text.append(" (" + context.getString(R.string.at) + " " + pubsite + ")", context.getResources().getColor(R.color.brown));
		text.applyTo(holder.contentView);

		// Without a picture the frame is hidden; otherwise the "small" size is loaded into it.
		if (imgurl == null || imgurl.equals("null") || imgurl.length() == 0) {
			holder.frameLayout.setVisibility(View.GONE);
		} else {
			holder.frameLayout.setVisibility(View.VISIBLE);
			imageLoader.display(imgurl, holder.pictureView, "small");
		}
		holder.gifMarkView.setVisibility((Integer) item.get("isGif") == 1 ? View.VISIBLE : View.GONE);

		ArrayList comments = (ArrayList) item.get("comments");
		if (comments == null || comments.size() == 0) {
			holder.commentListView.setVisibility(View.GONE);
		} else {
			holder.commentListView.setVisibility(View.VISIBLE);
			// A recycled row still holds the previous blog's comment views, so they are cleared
			// first.
			holder.commentListView.removeAllViews();
			// At most three comments are shown: five comments give subList(0, 3) and two give
			// subList(0, 2). The copy is a new list separate from the item's own list.
			holder.commentListView.setListItemAdapter(new CommentListAdapter(context,
					new ArrayList(comments.subList(0, Math.min(3, comments.size())))));
		}

		holder.commentButton.setText(context.getString(R.string.comment) + "(" + item.get("commentnum") + ")");
		holder.likeButton.setText(context.getString(R.string.like) + "(" + item.get("likenum") + ")");
		// The like icon uses its hover state when the current user has liked the blog.
		holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(isLiked == 1 ? R.drawable.ic_btn_like_hover
				: R.drawable.ic_btn_like_selector, 0, 0, 0);
		holder.deleteButton.setVisibility(uid == myUserId ? View.VISIBLE : View.GONE);

		// A fresh listener on each bind carries this row's position, and it tells the six views
		// apart by their ids.
		View.OnClickListener listener = new BlogRowClickListener(this, position);
		holder.userLayout.setOnClickListener(listener);
		holder.detailLayout.setOnClickListener(listener);
		holder.pictureView.setOnClickListener(listener);
		holder.commentButton.setOnClickListener(listener);
		holder.likeButton.setOnClickListener(listener);
		holder.deleteButton.setOnClickListener(listener);
		return convertView;
	}
}
