/*
 * Toggles whether a friend in the AndFriends list is selected for mention. Selecting appends the
 * friend to three StringBuilders on AndFriends: a mention token for the content, "@name " for the
 * shown name line and "@name," for the selected list. Deselecting deletes those same entries. The
 * list entry is then replaced by a copy with "select" flipped, the adapter redraws, and
 * selectedNameView shows the name line.
 */
package com.talnolin.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class FriendsItemClickListener implements AdapterView.OnItemClickListener {
	private AndFriends friends;

	FriendsItemClickListener(AndFriends andFriends) {
		friends = andFriends;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The list must be non-empty, and position indexes the static AndFriends.friends list
		// directly.
		if (AndFriends.friends.size() > 0) {

			String username = AndFriends.friends.get(position).get("username")
					.toString();
			int friendId = (Integer) AndFriends.friends.get(position).get("userid");
			int length = username.length();
			String idText = friendId + "";
			Log.v("iiddidlengtn", "  " + idText.length());
			Boolean select = (Boolean) AndFriends.friends.get(position).get(
					"select");
			// Example: user 7 named Ann gives "@{uid:7,nick:Ann}" (17 chars). It is appended with
			// ";", so 18 chars are deleted on deselect, and "@Ann " or "@Ann," spans length + 2 =
			// 5.
			String mention = "@{uid:" + friendId + ",nick:" + username + "}";
			if (select) {
				// The range is the whole entry as appended below, the leading "@" and the trailing
				// separator included, so a name inside another name is not matched.
				friends.friendIdsBuilder.delete(friends.friendIdsBuilder
						.indexOf("@" + username + " "), friends.friendIdsBuilder
						.indexOf("@" + username + " ")
						+ length + 2);
				// 从内容中删除指定内容
				friends.contentBuilder.delete(friends.contentBuilder
						.indexOf(mention), friends.contentBuilder
						.indexOf(mention)
						+ mention.length() + 1);
				friends.selectedIdsBuilder.delete(friends.selectedIdsBuilder
						.indexOf("@" + username + ","), friends.selectedIdsBuilder
						.indexOf("@" + username + ",")
						+ length + 2);
			} else if (!select) {
				// 向内容中添加指定内容
				friends.contentBuilder.append(mention + ";");
				// 添加昵称
				friends.friendIdsBuilder.append("@" + username + " ");
				friends.selectedIdsBuilder.append("@" + username + ",");
			}
			Log.v("naem", "  " + friends.friendIdsBuilder.toString());
			Log.v("midididid", "  " + friends.selectedIdsBuilder.toString());
			// The fresh map holds only userid, username, userhead and the inverted select flag,
			// and takes the old entry's place at the same position.
			HashMap<String, Object> item = new HashMap<String, Object>();
			int userid = (Integer) AndFriends.friends.get(position).get(
					"userid");
			String name = (String) AndFriends.friends.get(position).get(
					"username");
			String userhead = (String) AndFriends.friends.get(position).get(
					"userhead");
			item.put("userid", userid);
			item.put("username", name);
			item.put("userhead", userhead);
			item.put("select", !select);

			AndFriends.friends.remove(position);
			AndFriends.friends.add(position, item);

			friends.friendAdapter.notifyDataSetChanged();
			friends.selectedNameView.setText(friends.friendIdsBuilder
					.toString());
		}
	}

}
