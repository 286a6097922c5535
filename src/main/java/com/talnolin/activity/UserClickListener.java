/*
 * Handles a tap on an @-mention span: writes the mentioned user's id under "userid" in the
 * activity's preferences, commits, then starts PersonalHomepage.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

final class UserClickListener implements View.OnClickListener
{

	private BlogDetails activity;
	private int userId;

	public UserClickListener(BlogDetails blogDetails,int id)
  {
    activity = blogDetails;
    userId = id;
  }

  @Override
  public final void onClick(View view)
  {		
    activity.prefsEditor.putInt("userid", userId);
    activity.prefsEditor.commit();
    Intent intent = new Intent(activity, PersonalHomepage.class);
    activity.startActivity(intent);
  }
}
