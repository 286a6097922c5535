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

  FriendAcceptListener(FriendRequestAdapter paramFriendRequestAdapter, int paramInt1, int paramInt2, int paramInt3, HashMap paramHashMap)
  {
    this.adapter = paramFriendRequestAdapter;
    this.userId = paramInt1;
    this.acceptId = paramInt2;
    this.position = paramInt3;
    this.item = paramHashMap;
  }

  public final void onClick(View paramView)
  {
    if (this.adapter.respondToRequest(this.userId, true, this.acceptId, null))
      RightMenuView.acceptRequest(this.position, this.item);
  }
}
