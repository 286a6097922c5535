/*
 * List adapter for log rows, each a HashMap with logtime, usejifen, luckmsg, logid and isluck
 * entries. getView reuses rows through TextHolder, formats logtime with DateUtils and builds the
 * subtitle from usejifen and luckmsg. Rows whose isluck is 1 show the action button wired to a
 * ShouhuoLauncher for that logid and carry tag value 1 under key -1; every other row hides the
 * button and carries 0.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talnolin.R;
import com.talnolin.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class LuckLogAdapter extends BaseAdapter {
	Context context = null;
	private ArrayList items = null;

	public LuckLogAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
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
		View v = null;
		TextHolder holder = null;
		HashMap item = (HashMap) items.get(position);
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.lucklog_list_item, parent, false);
			holder = new TextHolder(this);
			holder.titleView = (TextView) v.findViewById(R.id.txt_time);
			holder.subtitleView = (TextView) v.findViewById(R.id.txt_message);
			holder.actionButton = (Button) v.findViewById(R.id.img_btn);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (TextHolder) v.getTag();
		}
		// A null or empty map leaves a recycled row showing the previous row's text and button.
		if (item != null && item.size() > 0) {
			String logTime = (String) item.get("logtime");
			// usejifen, logid and isluck must be present as Integer values; unboxing a missing
			// entry throws a NullPointerException.
			int jifencost = (Integer) item.get("usejifen");
			DateUtils du = new DateUtils(context);
			String luckMessage = (String) item.get("luckmsg");
			holder.titleView.setText(du.formatTimestamp(logTime));
			String subTitle = "消耗" + jifencost + "家园币," + luckMessage;
			final int logid = (Integer) item.get("logid");
			int luck = (Integer) item.get("isluck");
			if (luck == 1) {
				holder.actionButton.setVisibility(View.VISIBLE);
				v.setTag(-1, 1);
				// This case puts luckmsg on its own line; the other case keeps it after the comma.
				subTitle = "消耗" + jifencost + "家园币,\n" + luckMessage;

				// A new listener is set on each bind, replacing the one left by the previous row
				// on a reused view.
				holder.actionButton.setOnClickListener(new ShouhuoLauncher(this, logid));
			} else {
				// INVISIBLE keeps the button's space, so both kinds of rows lay out their text the
				// same way.
				holder.actionButton.setVisibility(View.INVISIBLE);
				v.setTag(-1, 0);
			}

			holder.subtitleView.setText(subTitle);
		}
		return v;
	}

}
