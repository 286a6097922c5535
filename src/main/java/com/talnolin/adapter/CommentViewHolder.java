/*
 * Caches the child views of one comment row so CommentListAdapter can rebind a recycled row
 * without repeated lookups. The adapter argument is ignored.
 */
package com.talnolin.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class CommentViewHolder
{
  TextView usernameView;
  TextView timeView;
  TextView contentView;
  ImageButton deleteButton;
  View lineView;
  ImageView vipIcon;

  public CommentViewHolder(CommentListAdapter adapter)
  {
  }
}
