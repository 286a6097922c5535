/*
 * Caches the child views of one friend-request row so FriendRequestAdapter can rebind a recycled
 * row. The adapter argument is not stored.
 */
package com.talnolin.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class FriendRequestViewHolder
{
  ImageView avatar;
  TextView nameView;
  TextView timeView;
  Button acceptButton;
  Button rejectButton;

  public FriendRequestViewHolder(FriendRequestAdapter adapter)
  {
  }
}
