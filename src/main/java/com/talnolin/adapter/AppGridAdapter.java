/*
 * Turns the app_grid_titles string array into grid cells, one inflated text cell per title, using
 * the array index as both the position and the id.
 */
package com.talnolin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnolin.R;
import com.talnolin.activity.AppActivity;

/**
 * The four app cells in the order AppMenuItemClickListener opens them: goods waterfall, shop
 * street, questions, lottery.
 */
public final class AppGridAdapter extends BaseAdapter {
	private AppActivity activity;
	private String[] titles;

	public AppGridAdapter(AppActivity activity) {
		this.activity = activity;
		this.titles = activity.getResources().getStringArray(R.array.app_grid_titles);
	}

	@Override
	public final int getCount() {
		return titles.length;
	}

	@Override
	public final Object getItem(int position) {
		return titles[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of the app_grid_item layout must be a TextView, since the cell is cast to
			// one when its title is set.
			convertView = LayoutInflater.from(activity).inflate(R.layout.app_grid_item, parent, false);
		}
		((TextView) convertView).setText(titles[position]);
		return convertView;
	}
}
