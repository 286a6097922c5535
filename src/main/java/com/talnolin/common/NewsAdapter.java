/*
 * Binds news maps to rows of the question list layout. Each row shows the title, the time
 * formatted by DateUtils and the HTML-rendered text of the first "txt" part in "answers". All
 * three texts turn grey for read news and black otherwise.
 */
package com.talnolin.common;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnolin.R;
import com.talnolin.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of NewsSearch: title, time and the first text part of the news; read news ("isread" 1)
 * in grey. The rows use the question list's row layout.
 */
public final class NewsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;

	public NewsAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled row keeps its old texts and colours, so every field below is set again.
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.zhidao_list_item, parent, false);
		HashMap item = (HashMap) items.get(position);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView time = (TextView) view.findViewById(R.id.time);
		TextView content = (TextView) view.findViewById(R.id.content);
		title.setText((String) item.get("title"));
		time.setText(DateUtils.formatTimestamp((String) item.get("datetime")));
		// Cleared first so that a row whose parts contain no "txt" entry doesn't keep the previous
		// news' text.
		content.setText("");
		ArrayList parts = (ArrayList) item.get("answers");
		// Stops at the first part whose "t" is "txt". For example, parts [img, txt A, txt B] show
		// only A; a null "answers" throws here.
		for (int i = 0; i < parts.size(); i++) {
			HashMap part = (HashMap) parts.get(i);
			if ("txt".equals(part.get("t"))) {
				content.setText(Html.fromHtml((String) part.get("option")));
				break;
			}
		}
		// Only an "isread" of exactly 1 gives grey; 0 or any other value gives black. A missing
		// value throws when unboxed.
		int color = context.getResources().getColor(
				((Integer) item.get("isread")) == 1 ? R.color.silvery : R.color.black);
		title.setTextColor(color);
		time.setTextColor(color);
		content.setTextColor(color);
		return view;
	}
}
