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

  FriendRejectListener(FriendRequestAdapter paramFriendRequestAdapter, int paramInt1, int paramInt2, int paramInt3)
  {
    this.adapter = paramFriendRequestAdapter;
    this.userId = paramInt1;
    this.acceptId = paramInt2;
    this.position = paramInt3;
  }

  public final void onClick(View paramView)
  {
    if (this.adapter.respondToRequest(this.userId, false, this.acceptId, null))
      RightMenuView.acceptRequest(this.position, null);
  }
}
