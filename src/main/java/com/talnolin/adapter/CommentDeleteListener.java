/*
 * Shows a confirmation dialog when a comment's delete button is tapped. The comment id, user id
 * and row position go to CommentDeleteConfirmListener for the OK button, and DeleteCancelListener
 * handles Cancel. Nothing is sent to the server until the user confirms.
 */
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

  CommentDeleteListener(CommentListAdapter adapter, int commentId, int userId, int position)
  {
    this.adapter = adapter;
    this.commentId = commentId;
    this.userId = userId;
    this.position = position;
  }

  public final void onClick(View v)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
    // setCancelable(false) stops the back button from dismissing the dialog, so it closes only
    // through one of its two buttons.
    builder.setMessage(this.adapter.context.getString(R.string.confirm_delete)).setTitle(this.adapter.context.getString(R.string.prompt)).setCancelable(false).setPositiveButton(this.adapter.context.getString(R.string.ok), new CommentDeleteConfirmListener(this.adapter, this.commentId, this.userId, this.position)).setNegativeButton(this.adapter.context.getString(R.string.cancel), new DeleteCancelListener(this.adapter));
    builder.create().show();
  }
}
