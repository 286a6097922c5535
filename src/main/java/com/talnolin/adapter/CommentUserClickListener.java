package com.talnolin.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.talnolin.activity.PersonalHomepage;

final class CommentUserClickListener
  implements View.OnClickListener
{
  private CommentListAdapter adapter;
  private int userId;

  public CommentUserClickListener(CommentListAdapter paramCommentListAdapter, int paramInt)
  {
    this.adapter = paramCommentListAdapter;
    this.userId = paramInt;
  }

  public final void onClick(View paramView)
  {
    Log.v("position  ", "   " + this.userId);
    this.adapter.prefsEditor.putInt("userid", this.userId);
    this.adapter.prefsEditor.commit();
    Intent localIntent = new Intent(this.adapter.context, PersonalHomepage.class);
    this.adapter.context.startActivity(localIntent);
  }
}
