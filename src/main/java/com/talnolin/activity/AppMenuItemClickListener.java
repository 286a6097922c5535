/*
 * Handles taps on AppActivity's menu list. With no logged-in user it shows a dialog: its positive
 * button goes to login through LoginPromptListener, and its negative button does nothing.
 * Otherwise list positions 0 to 3 open four different activities.
 */
package com.talnolin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AppMenuItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * Package-private because LoginPromptListener reads the activity through this listener.
	 */
	AppActivity activity;
	
	AppMenuItemClickListener(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// uid -1 means no user is logged in
		if(activity.uid == -1) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				activity);
			alertDialog.setMessage("请先登录！是否前往登陆页？");
			alertDialog.setPositiveButton("前往", new LoginPromptListener(this));
			alertDialog.setNegativeButton("取消", new CancelDialogListener(this));
			alertDialog.show();
		} else {
			Intent intent = new Intent();
			// The chosen class depends only on list position, so reordering the menu items changes
			// which screen each item opens.
			switch(position) {
				case 0:
					intent.setClass(activity, GoodsWaterfall.class);
					break;

				case 1:
					intent.setClass(activity, ShopStreetActivity.class);
					break;

				case 2:
					intent.setClass(activity, ZhiDao.class);
					break;

				case 3:
					intent.setClass(activity, Lottery.class);
					break;
			}
			
			activity.startActivity(intent);
		}
		
	}

}
