/*
 * Binds ChatMessage objects to chat rows. Each row holds both a received and a sent layout, and
 * only one of them is shown. Views are looked up on every bind, since no holder is kept. Head
 * images load through the universal-image-loader instance, falling back to a default head when no
 * URL is given. resizeListView sets a list's height from its adapter's rows.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnolin.R;
import com.talnolin.activity.ChatMessage;

import java.util.List;

/**
 * Rows of a private conversation: received lines on the left with the contact's head, own lines
 * on the right; the time shows only on lines marked to show it.
 */
public final class ChatAdapter extends BaseAdapter {
	private List messages;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public ChatAdapter(Context context, List messages) {
		this.messages = messages;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_no_userhead)
				.showImageForEmptyUri(R.drawable.ic_no_userhead)
				.cacheInMemory().cacheOnDisc().build();
	}

	// Sets the list's height to the sum of its rows
	public static void resizeListView(ListView listView) {
		// Works with whatever adapter the list has, not only this one.
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Two rows of 60 px with a 1 px divider give 120 + 1 = 121.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.private_letter_chat_item, null);
		ChatMessage message = (ChatMessage) messages.get(position);
		TextView timeView = (TextView) convertView.findViewById(R.id.text_view_send_time);
		timeView.setText(message.getSendTime());
		// The send time shows only when isRead() returns true.
		timeView.setVisibility(message.isRead() ? View.VISIBLE : View.GONE);
		boolean received = message.isReceived();
		// Both layouts are set on every bind, since a recycled row may come from the other side.
		convertView.findViewById(R.id.layout_received).setVisibility(received ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.layout_sent).setVisibility(received ? View.GONE : View.VISIBLE);
		((TextView) convertView.findViewById(received ? R.id.text_view_received_message
				: R.id.text_view_sent_message)).setText(message.getMessage());
		// Only the head view on the row's visible side is filled.
		ImageView head = (ImageView) convertView.findViewById(received ? R.id.image_view_received_head
				: R.id.image_view_sent_head);
		// getName() supplies the head image URL; null or the string "null" shows the default head.
		String headUrl = message.getName();
		if (headUrl == null || headUrl.equals("null"))
			head.setImageResource(R.drawable.ic_no_userhead);
		else
			imageLoader.displayImage(headUrl, head, displayOptions);
		return convertView;
	}
}
