package com.talnolin.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.talnolin.R;

final class CommentDeleteListener
  implements View.OnClickListener
{
  private CommentListAdapter adapter;
  private final int commentId;
  private final int userId;
  private final int position;

  CommentDeleteListener(CommentListAdapter paramCommentListAdapter, int paramInt1, int paramInt2, int paramInt3)
  {
    this.adapter = paramCommentListAdapter;
    this.commentId = paramInt1;
    this.userId = paramInt2;
    this.position = paramInt3;
  }

  public final void onClick(View paramView)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.adapter.context);
    localBuilder.setMessage(this.adapter.context.getString(R.string.confirm_delete)).setTitle(this.adapter.context.getString(R.string.prompt)).setCancelable(false).setPositiveButton(this.adapter.context.getString(R.string.ok), new CommentDeleteConfirmListener(this.adapter, this.commentId, this.userId, this.position)).setNegativeButton(this.adapter.context.getString(R.string.cancel), new DeleteCancelListener(this.adapter));
    localBuilder.create().show();
  }
}
