/*
 * Opens PersonalHomepage for a user tapped in a comment mention, after committing that user's id
 * under the userid preference key through the adapter's shared editor.
 */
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

  public CommentUserClickListener(CommentListAdapter adapter, int userId)
  {
    this.adapter = adapter;
    this.userId = userId;
  }

  public final void onClick(View v)
  {
    Log.v("position  ", "   " + this.userId);
    this.adapter.prefsEditor.putInt("userid", this.userId);
    // commit() writes synchronously, so the value is stored before the new activity is started.
    this.adapter.prefsEditor.commit();
    this.adapter.context.startActivity(new Intent(this.adapter.context, PersonalHomepage.class));
  }
}
