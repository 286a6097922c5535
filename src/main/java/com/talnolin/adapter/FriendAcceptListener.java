/*
 * Accepts one friend request when its button is tapped by calling the adapter's respondToRequest
 * with accept set. If that returns true, it hands the captured row position and item map to
 * RightMenuView.acceptRequest.
 */
package com.talnolin.adapter;

import android.view.View;

import com.talnolin.view.RightMenuView;

import java.util.HashMap;

final class FriendAcceptListener
  implements View.OnClickListener
{
  private FriendRequestAdapter adapter;
  private final int userId;
  private final int acceptId;
  private final int position;
  private final HashMap item;

  FriendAcceptListener(FriendRequestAdapter adapter, int userId, int acceptId, int position, HashMap item)
  {
    this.adapter = adapter;
    this.userId = userId;
    this.acceptId = acceptId;
    this.position = position;
    this.item = item;
  }

  public final void onClick(View v)
  {
    if (this.adapter.respondToRequest(this.userId, true, this.acceptId, null))
      RightMenuView.acceptRequest(this.position, this.item);
  }
}
