/*
 * Toggles one of three alert switches on the settings screen, then rebuilds the whole switch table
 * so its icons match the new state. Sound and vibration changes are broadcast to the
 * background-service action and saved; the Wi-Fi check is only saved. Each rebuild clears the
 * table, inflates three rows in a fixed order (sound, vibration, Wi-Fi) and commits. The row order
 * must keep matching the case indexes here.
 */
package com.talnolin.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnolin.R;

final class SwitchSettingsListener implements br.com.dina.ui.widget.UITableView.ClickListener {
	private SettingsActivity activity;
	SwitchSettingsListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(int index) {
		switch (index) {
		case 0: //sound alert settings
			// Flips the flag, so the broadcast carries the new value; for example, false after
			// sound was on.
			activity.soundOn = (activity.soundOn == true ? false : true);
			Intent intent = new Intent();
			// Receivers are matched by this action string.
			intent.setAction("com.talnolin.action.runningbackgroundservice");
			intent.putExtra("IsSound", activity.soundOn);
            activity.sendBroadcast(intent);
			// Saved under the same key as the broadcast extra; commit writes synchronously.
			activity.editor.putBoolean("IsSound", activity.soundOn);
			activity.editor.commit();
			break;
			
		case 1: //vibrating alert settings
			activity.vibrateOn = (activity.vibrateOn == true ? false : true);
			intent = new Intent();
			intent.setAction("com.talnolin.action.runningbackgroundservice");
			intent.putExtra("IsVibrate", activity.vibrateOn);
            activity.sendBroadcast(intent);
            activity.editor.putBoolean("IsVibrate", activity.vibrateOn);
			activity.editor.commit();
			break;
			
		// The Wi-Fi switch sends no broadcast; only the preference changes.
		case 2: //wifi check settings
			activity.wifiCheckOn = (activity.wifiCheckOn == true ? false : true);
			activity.editor.putBoolean("isCheckWifi", activity.wifiCheckOn);
			activity.editor.commit();
			break;
		
		}
		
		//refresh settings
		activity.switchTable.clear();
		// The table is rebuilt even when no case matched, so any tap redraws all three rows.
		LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent leaves the row free for the table to attach.
		RelativeLayout item_sound = (RelativeLayout) mInflater.inflate(R.layout.settings_uitable_custom_view, null);
		TextView title = (TextView) item_sound.findViewById(R.id.txt_uitable_title);
		title.setText(activity.getString(R.string.sound_alert));
		ImageView switchbtn = (ImageView) item_sound.findViewById(R.id.imageview_switch);
		if(activity.soundOn == true){
			switchbtn.setImageResource(R.drawable.ic_btn_switch_on);
		}
		else{
			switchbtn.setImageResource(R.drawable.ic_btn_switch_off);
		}
		br.com.dina.ui.model.ViewItem customItem_sound = new br.com.dina.ui.model.ViewItem(item_sound);
		activity.switchTable.addViewItem(customItem_sound);
		
		RelativeLayout item_vibrating = (RelativeLayout) mInflater.inflate(R.layout.settings_uitable_custom_view, null);
		title = (TextView) item_vibrating.findViewById(R.id.txt_uitable_title);
		title.setText(activity.getString(R.string.vibrating_alert));
		switchbtn = (ImageView) item_vibrating.findViewById(R.id.imageview_switch);
		if(activity.vibrateOn == true){
			switchbtn.setImageResource(R.drawable.ic_btn_switch_on);
		}
		else{
			switchbtn.setImageResource(R.drawable.ic_btn_switch_off);
		}
		br.com.dina.ui.model.ViewItem customItem_vibrate = new br.com.dina.ui.model.ViewItem(item_vibrating);
		activity.switchTable.addViewItem(customItem_vibrate);
		
		RelativeLayout item_wifi = (RelativeLayout) mInflater.inflate(R.layout.settings_uitable_custom_view, null);
		title = (TextView) item_wifi.findViewById(R.id.txt_uitable_title);
		title.setText(activity.getString(R.string.wifi_info));
		switchbtn = (ImageView) item_wifi.findViewById(R.id.imageview_switch);
		if(activity.wifiCheckOn == true){
			switchbtn.setImageResource(R.drawable.ic_btn_switch_on);
		}
		else{
			switchbtn.setImageResource(R.drawable.ic_btn_switch_off);
		}
		br.com.dina.ui.model.ViewItem customItem_wifi = new br.com.dina.ui.model.ViewItem(item_wifi);
		activity.switchTable.addViewItem(customItem_wifi);
		
		// commit makes the table show the rows added since clear.
		activity.switchTable.commit();
	}
}
