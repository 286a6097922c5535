/*
 * Handles the settings menu rows. Feedback opens with a slide-up transition, and about opens its
 * own screen. The update check compares the installed version with the latest one.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.util.Log;

import com.talnolin.R;

final class SettingsMenuListener implements br.com.dina.ui.widget.UITableView.ClickListener {
	private SettingsActivity activity;
	SettingsMenuListener(SettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(int index) {
		switch (index) {
		case 0: //suggest us
			Intent intent = new Intent();
			intent.setClass(activity, SettingsFeedback.class);
			activity.startActivity(intent);	
			activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
			
		case 1: //check software update
			String versionNow=null;
			try {
				// A lookup failure is caught and printed, which leaves versionNow null so no
				// prompt is shown.
				versionNow = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
				Log.v("version", " "+versionNow);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// fetchLatestVersion runs on the calling thread, inside the click handler.
			String latestVersion = activity.fetchLatestVersion();
			// Any difference shows the prompt, not only a newer version. For example, installed
			// 1.2 with latest 1.1 still prompts.
			if(versionNow != null && latestVersion != null && !versionNow.equals(latestVersion)){
				SettingsActivity.showPromptDialog(activity, latestVersion, activity.downloadUrl);
			}
			break;
		
		case 2: //about us
			intent = new Intent();
			intent.setClass(activity, SettingsAbout.class);
			activity.startActivity(intent);	
			break;
		
		}
	}
}
