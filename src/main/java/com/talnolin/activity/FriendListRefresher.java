/*
 * Runnable that refills a FriendSearchResult's friend grid, ends the grid's pull-to-refresh, then
 * saves the current time to preferences and shows it as the last refresh time.
 */
package com.talnolin.activity;

import java.util.Date;

final class FriendListRefresher implements Runnable {

  private FriendSearchResult owner;

  FriendListRefresher(final FriendSearchResult owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.friendList.clear();
    this.owner.refreshList();
    this.owner.friendGridView.onRefreshComplete();
    final String currenttime = this.owner.dateFormat.format(new Date());
    // The key joins user id, fixed text and search type, e.g. user 42 with search type 1 gives
    // "42FriendLastRefreshTime1", so each user and search type keeps its own time.
    this.owner.prefsEditor.putString(String.valueOf(this.owner.userId) + "FriendLastRefreshTime"
        + this.owner.searchType, currenttime);
    this.owner.prefsEditor.commit();
    this.owner.friendGridView.setLastRefreshTime(currenttime);
  }

}
