/*
 * Handles the OK button of the delete-comment confirmation. It sends a deleteComment request with
 * the comment id and user id through the adapter's JsonRequester. On a success value of 1 it shows
 * the server's message and asks the hosting BlogDetails activity to drop the row at the stored
 * position. A success of 0 only shows the message. A null response, or a failure while reading the
 * response, leaves the list untouched, and the failure is logged.
 */
package com.talnolin.adapter;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.talnolin.activity.BlogDetails;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class CommentDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  private CommentListAdapter adapter;
  private final int commentId;
  private final int userId;
  private final int position;

  CommentDeleteConfirmListener(CommentListAdapter adapter, int commentId, int userId, int position)
  {
    this.adapter = adapter;
    this.commentId = commentId;
    this.userId = userId;
    this.position = position;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    ArrayList params = new ArrayList();
    params.add(new BasicNameValuePair("o", "deleteComment"));
    params.add(new BasicNameValuePair("commentid", String.valueOf(this.commentId)));
    params.add(new BasicNameValuePair("uid", String.valueOf(this.userId)));
    // The request is made directly inside the click callback, and a null result skips all user
    // feedback.
    JSONObject json = this.adapter.requester.request("http://api.service.example/blog.php", "GET", params);
    if (json != null)
    {
      try
      {
        // Both keys must be present, since a missing one throws and lands in the catch below, with
        // no toast shown.
        int success = json.getInt(CommentListAdapter.KEY_SUCCESS);
        String message = json.getString(CommentListAdapter.KEY_MESSAGE);
        switch (success)
        {
        case 0:
          Toast.makeText(this.adapter.context, message, Toast.LENGTH_SHORT).show();
          break;
        case 1:
          Toast.makeText(this.adapter.context, message, Toast.LENGTH_SHORT).show();
          ((BlogDetails)this.adapter.activityRef.get()).removeComment(this.position);
          break;
        default:
          break;
        }
      }
      catch (Exception e)
      {
        Log.e("Exception", e.toString());
      }
    }
  }
}
