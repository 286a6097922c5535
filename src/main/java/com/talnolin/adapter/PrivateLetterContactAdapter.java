/*
 * Shows the contact list as exactly two rows, one for recent contacts and one for older ones. Each
 * row carries a title and a nested LinearLayoutForListView. That nested view is filled by a new
 * RecentContactAdapter over the section's list.
 */
package com.talnolin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnolin.R;
import com.talnolin.view.LinearLayoutForListView;

import java.util.ArrayList;

/**
 * The two sections of the contact list: contacts of the last three days, then older ones.
 */
public final class PrivateLetterContactAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList[] sections;

	public PrivateLetterContactAdapter(Activity activity, ArrayList recent, ArrayList older) {
		this.activity = activity;
		// Index 0 is the recent list and index 1 the older one; getView picks the title string by
		// this order.
		this.sections = new ArrayList[] { recent, older };
	}

	@Override
	public final int getCount() {
		// Always 2, even when both lists are empty.
		return sections.length;
	}

	@Override
	public final Object getItem(int position) {
		return sections[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// No recycling. Every call inflates a new section and builds a new RecentContactAdapter,
		// which also initialises the image loader again.
		View view = LayoutInflater.from(activity).inflate(R.layout.private_letter_contact_section, null);
		TextView title = (TextView) view.findViewById(R.id.text_view_section_title);
		title.setText(position == 0 ? R.string.recent_contacts : R.string.older_contacts);
		// An empty section hides only its title; the nested list is still set, with no rows.
		title.setVisibility(sections[position].isEmpty() ? View.GONE : View.VISIBLE);
		((LinearLayoutForListView) view.findViewById(R.id.list_section_contacts))
				.setItemAdapter(new RecentContactAdapter(activity, sections[position]));
		return view;
	}
}
