package com.talnolin.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Toggles whether the tapped friend is mentioned, keeping three text builders and the row's
 * "select" flag in step.
 */
final class CommenterItemClickListener implements AdapterView.OnItemClickListener {
	private AndFriends activity;

	CommenterItemClickListener(AndFriends friends) {
		this.activity = friends;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An empty list means there is no row to read, so the tap is ignored.
		if (AndFriends.comments.size() > 0) {
			String nameString = AndFriends.comments.get(position).get("username").toString();
			// userid must be stored as an Integer in each row, or the cast fails.
			int userId = (Integer) AndFriends.comments.get(position).get("userid");
			int nameLength = nameString.length();
			int idLength = String.valueOf(userId).length();
			Log.v("iiddidlengtn", "  " + idLength);

			// Unboxing requires every row to carry a non-null "select" flag.
			Boolean selected = (Boolean) AndFriends.comments.get(position).get("select");
			// Builds the tag kept in contentBuilder; for userid 42 and nick "Tom" it is
			// "@{uid:42,nick:Tom}".
			String itemId = "@{uid:" + userId + "," + "nick:" + nameString + "}";

			// Toggle the friend's mention in the three builders
			if (selected) {
				// Each removal spans the whole entry as appended below, the "@" and the separator
				// included, so a name contained in an earlier name is not matched.
				activity.friendIdsBuilder.delete(
						activity.friendIdsBuilder.indexOf("@" + nameString + " "),
						activity.friendIdsBuilder.indexOf("@" + nameString + " ")
								+ nameLength + 2);
				// Each removal relies on the entry being present, which holds as long as "select"
				// and the three builders stay in step.
				activity.contentBuilder
						.delete(activity.contentBuilder.indexOf(itemId),
								activity.contentBuilder.indexOf(itemId)
										+ itemId.length() + 1);
				activity.selectedIdsBuilder.delete(
						activity.selectedIdsBuilder.indexOf("@" + nameString + ","),
						activity.selectedIdsBuilder.indexOf("@" + nameString + ",")
								+ nameLength + 2);
			} else if (!selected) {
				// The three appends use different separators (space, ";" and ","), which the
				// removal offsets above depend on.
				activity.friendIdsBuilder.append("@" + nameString + " ");
				activity.contentBuilder.append(itemId + ";");
				activity.selectedIdsBuilder.append("@" + nameString + ",");
			}
			Log.v("naem", "  " + activity.friendIdsBuilder.toString());
			Log.v("midididid", "  " + activity.selectedIdsBuilder.toString());

			// The row is replaced by a new map with "select" flipped, so the adapter sees the new
			// state on refresh.
			HashMap<String, Object> map = new HashMap<String, Object>();
			int commenterId = (Integer) AndFriends.comments.get(position).get("userid");
			String name = (String) AndFriends.comments.get(position).get(
					"username");
			String url = (String) AndFriends.comments.get(position).get(
					"userhead");
			map.put("userid", commenterId);
			map.put("username", name);
			map.put("userhead", url);
			map.put("select", !selected);

			// Remove followed by add at the same index keeps the row order.
			AndFriends.comments.remove(position);
			AndFriends.comments.add(position, map);
			activity.commentAdapter.notifyDataSetChanged();

			// Shows the space-separated mentions, for example "@Tom @Ann ".
			activity.selectedNameView.setText(activity.friendIdsBuilder.toString());
		}
	}
}
