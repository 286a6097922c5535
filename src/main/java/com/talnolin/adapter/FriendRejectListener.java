/*
 * Rejects one friend request by calling respondToRequest with accept false. When that returns
 * true, it passes the row position to RightMenuView.acceptRequest with a null item, unlike the
 * accept path, which passes the item map.
 */
package com.talnolin.adapter;

import android.view.View;

import com.talnolin.view.RightMenuView;

final class FriendRejectListener
  implements View.OnClickListener
{
  private FriendRequestAdapter adapter;
  private final int userId;
  private final int acceptId;
  private final int position;

  FriendRejectListener(FriendRequestAdapter adapter, int userId, int acceptId, int position)
  {
    this.adapter = adapter;
    this.userId = userId;
    this.acceptId = acceptId;
    this.position = position;
  }

  public final void onClick(View v)
  {
    if (this.adapter.respondToRequest(this.userId, false, this.acceptId, null))
      RightMenuView.acceptRequest(this.position, null);
  }
}
