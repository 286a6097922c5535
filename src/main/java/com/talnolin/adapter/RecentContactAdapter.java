/*
 * Binds contact maps (keys "senduserhead", "sendusername", "lastmsg", "lastsendtime", "msgnum") to
 * rows. The head image goes through the shared universal image loader, and the time is formatted
 * by DateUtils. Every row and its head image share one ContactClickListener, which chooses the
 * profile or the chat from the view id.
 */
package com.talnolin.adapter;

import android.app.Activity;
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
import com.talnolin.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of one contact section: head, name, last message, its time and the unread count. A tap
 * opens the conversation, a tap on the head the contact's profile.
 */
public final class RecentContactAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList contacts;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public RecentContactAdapter(Activity activity, ArrayList contacts) {
		this.activity = activity;
		this.contacts = contacts;
		imageLoader = ImageLoader.getInstance();
		// Runs on each construction against the library's single ImageLoader. Because
		// PrivateLetterContactAdapter builds a new instance per section bind, this runs often.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_no_userhead)
				.showImageForEmptyUri(R.drawable.ic_no_userhead)
				.cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public final int getCount() {
		return contacts.size();
	}

	@Override
	public final Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is ignored.
		View view = LayoutInflater.from(activity).inflate(R.layout.private_letter_contact_item, null);
		HashMap contact = (HashMap) contacts.get(position);
		String head = (String) contact.get("senduserhead");
		ImageView headView = (ImageView) view.findViewById(R.id.image_view_contact_head);
		// Both a real null and the string "null" mean no head image, so the placeholder is set
		// without a load.
		if (head == null || head.equals("null"))
			headView.setImageResource(R.drawable.ic_no_userhead);
		else
			imageLoader.displayImage(head, headView, displayOptions);
		((TextView) view.findViewById(R.id.text_view_contact_name)).setText((String) contact.get("sendusername"));
		((TextView) view.findViewById(R.id.text_view_last_message)).setText((String) contact.get("lastmsg"));
		new DateUtils(activity);
		((TextView) view.findViewById(R.id.text_view_last_time))
				.setText(DateUtils.formatTimestamp((String) contact.get("lastsendtime")));
		// Unboxing: a missing "msgnum" throws NullPointerException.
		int unread = (Integer) contact.get("msgnum");
		TextView unreadView = (TextView) view.findViewById(R.id.text_view_unread);
		// Concatenating with an empty string turns the count into text, for example 3 becomes "3".
		unreadView.setText(unread + "");
		// A count of 0 or less hides the badge; any positive count shows it.
		unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		// One listener serves both views. ContactClickListener sends the head image's id to the
		// profile and the layout_contact area to the chat.
		View.OnClickListener listener = new ContactClickListener(activity, contact);
		view.findViewById(R.id.layout_contact).setOnClickListener(listener);
		headView.setOnClickListener(listener);
		return view;
	}
}
