/*
 * Lists the selectable background images and saves the one the user taps. getView builds each row
 * from the activity's image resource array and shows the check mark on the row whose flag in
 * selectedFlags is true. A tap reaches saveBackground through BackgroundItemClickListener.
 * saveBackground sends the choice to the user API, stores it in preferences on success and opens
 * PersonalHomepage. The activity's selectedBackground, userId, requestHelper and prefsEditor are
 * shared with the other listeners in this package.
 */
package com.talnolin.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnolin.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Adapter whose row count comes from items, while the images and the selected index come from the
 * SetPersonalBackground activity.
 */
public final class BackgroundAdapter extends BaseAdapter {
	private BackgroundViewHolder holder;
	private LayoutInflater inflater;
	private Context context;
	private ArrayList items;
	SetPersonalBackground background;
	/**
	 * One Boolean per item, true where that row shows the check mark; it is sized once from items
	 * in the constructor.
	 */
	private ArrayList selectedFlags = null;

	public BackgroundAdapter(SetPersonalBackground background, Context context, ArrayList items) {
		this.background = background;
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService("layout_inflater");

		selectedFlags = new ArrayList();
		for (int i = 0; i < this.items.size(); i++) {
			selectedFlags.add(false);
		}
	}

	/**
	 * Sends o=editBackground with the user id and backgroundid=position, and runs the request in
	 * the calling method itself. A null response gives the network toast. success 1 toasts the
	 * server message, stores position as "selectedBackground" and opens PersonalHomepage. success
	 * 0 only toasts, and any other value does nothing. A missing key or a wrong type is caught and
	 * logged.
	 */
	public final void saveBackground(int position) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("o", "editBackground"));
		params.add(new BasicNameValuePair("uid", "" + background.userId));
		params.add(new BasicNameValuePair("backgroundid", "" + position));

		JSONObject response = background.requestHelper.request(SetPersonalBackground.userApiUrl, "GET", params);
		if (response == null) {
			Toast.makeText(context, background.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
		} else {
			try {
				int success = response.getInt("success");
				String message = response.getString(SetPersonalBackground.messageKey);

				// Example: a reply {"success":1,"message":"..."} for position 2 saves
				// selectedBackground=2 before PersonalHomepage is started.
				switch (success) {
				case 0:
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					background.prefsEditor.putInt("selectedBackground", position);
					background.prefsEditor.commit();

					Intent intent = new Intent();
					intent.setClass(context, PersonalHomepage.class);
					background.startActivity(intent);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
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
	public final View getView(int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call, and the recycled view passed in is not used.
		view = inflater.inflate(R.layout.set_personal__background_list_item, null);
		holder = new BackgroundViewHolder(this);
		holder.firstImage = (ImageView) view.findViewById(R.id.photo);
		holder.secondImage = (ImageView) view.findViewById(R.id.img_selected);
		view.setTag(holder);

		// backgroundResIds needs at least getCount() entries, because it is indexed by the row
		// position.
		holder.firstImage.setImageResource(background.backgroundResIds[position]);

		// The activity's current choice is marked before this row's flag is read, so its index
		// must lie within 0..items.size()-1.
		selectedFlags.set(background.selectedBackground, true);
		if ((Boolean) selectedFlags.get(position)) {
			if (holder.secondImage.getVisibility() != View.VISIBLE) {
				holder.secondImage.setVisibility(View.VISIBLE);
			}
		} else {
			holder.secondImage.setVisibility(View.GONE);
		}

		// The image is not focusable, so it takes the click itself and each row keeps its own
		// position in its listener.
		holder.firstImage.setFocusable(false);
		holder.firstImage.setOnClickListener(new BackgroundItemClickListener(
				this, position));

		return view;
	}
}
