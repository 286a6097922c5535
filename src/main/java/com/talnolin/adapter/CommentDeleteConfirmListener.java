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

  CommentDeleteConfirmListener(CommentListAdapter paramCommentListAdapter, int paramInt1, int paramInt2, int paramInt3)
  {
    this.adapter = paramCommentListAdapter;
    this.commentId = paramInt1;
    this.userId = paramInt2;
    this.position = paramInt3;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("o", "deleteComment"));
    localArrayList.add(new BasicNameValuePair("commentid", new StringBuilder(String.valueOf(this.commentId)).toString()));
    localArrayList.add(new BasicNameValuePair("uid", new StringBuilder(String.valueOf(this.userId)).toString()));
    JSONObject localJSONObject = this.adapter.requester.request("http://api.service.example/blog.php", "GET", localArrayList);
    if (localJSONObject != null)
    {
      try
      {
        int i = localJSONObject.getInt(CommentListAdapter.KEY_SUCCESS);
        String str = localJSONObject.getString(CommentListAdapter.KEY_MESSAGE);
        switch (i)
        {
        case 0:
          Toast.makeText(this.adapter.context, str, 0).show();
          break;
        case 1:
          Toast.makeText(this.adapter.context, str, 0).show();
          ((BlogDetails)this.adapter.activityRef.get()).removeComment(this.position);
          break;
        default:
          break;
        }
      }
      catch (Exception localException)
      {
        Log.e("Exception", localException.toString());
      }
    }
  }
}
