/*
 * Dismisses the delete-confirmation dialog when Cancel is tapped. The adapter argument is not
 * stored.
 */
package com.talnolin.adapter;

import android.content.DialogInterface;

final class DeleteCancelListener
  implements DialogInterface.OnClickListener
{
  DeleteCancelListener(CommentListAdapter adapter)
  {
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
