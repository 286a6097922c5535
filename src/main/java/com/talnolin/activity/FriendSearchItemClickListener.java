/*
 * Item click listener for the friend search grid: it reads the tapped item's user id and opens
 * UserInfoDetails with that id and the owner's search type as extras.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class FriendSearchItemClickListener implements AdapterView.OnItemClickListener {

  private FriendSearchResult owner;

  FriendSearchItemClickListener(final FriendSearchResult owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view,
      final int position, final long id) {
    // Each adapter item is a map of keys to integers, so the cast fits only adapters built that
    // way.
    @SuppressWarnings("unchecked")
    final HashMap<String, Integer> map =
        (HashMap<String, Integer>) parent.getItemAtPosition(position);
    final int userId = map.get(FriendSearchResult.KEY_USERID);
    final Intent intent = new Intent();
    intent.putExtra(FriendSearchResult.KEY_PAGE, this.owner.searchType);
    intent.putExtra(FriendSearchResult.KEY_USERID, userId);
    intent.setClass(this.owner, UserInfoDetails.class);
    this.owner.startActivity(intent);
  }
}
