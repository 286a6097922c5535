/*
 * Routes clicks on the loading screen by view id. Skip cancels the timer and moves on early.
 * Register opens UserLogin with a push animation. Enter opens PublicSquareActivity and finishes
 * this screen. Register and enter both store hasOpen as true in the shared preferences editor and
 * commit it.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

class LoadingClickListener
  implements android.view.View.OnClickListener
{

  LoadingClickListener(LoadingActivity loadingActivity)
  {
    this.loadingActivity = loadingActivity;
  }

  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case com.talnolin.R.id.btn_skip:
      // Cancelling the timer stops further slide ticks before leaving.
      loadingActivity.timer.cancel();
      LoadingActivity.goToNextActivity(loadingActivity);
      break;

    case com.talnolin.R.id.btn_register:
      Intent intent = new Intent(loadingActivity, UserLogin.class);
      loadingActivity.prefsEditor.putBoolean("hasOpen", true);
      // from is set to an empty string in the same commit as hasOpen.
      loadingActivity.prefsEditor.putString("from", "");
      loadingActivity.prefsEditor.commit();
      loadingActivity.startActivity(intent);
      loadingActivity.overridePendingTransition(com.talnolin.R.anim.push_in, com.talnolin.R.anim.push_out);
      break;

    case com.talnolin.R.id.btn_enter:
      Intent squareIntent = new Intent(loadingActivity, PublicSquareActivity.class);
      loadingActivity.startActivity(squareIntent);
      loadingActivity.finish();
      // The preference is written after finish is called; the edit and commit still run within
      // this same click.
      loadingActivity.prefsEditor.putBoolean("hasOpen", true);
      loadingActivity.prefsEditor.commit();
      break;
    }
  }

  private LoadingActivity loadingActivity;
}
