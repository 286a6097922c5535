/*
 * Handles the pet editor's buttons. Back returns to the pet list, and save adds or edits depending
 * on the activity's action string. Delete asks for confirmation first; its positive button then
 * calls deletePet.
 */
package com.talnolin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.talnolin.R;

final class EditPetInfoClickListener implements View.OnClickListener {
	/**
	 * Package-visible so the delete dialog's listeners can reach the activity.
	 */
	SettingsEditPetInfo activity;
	EditPetInfoClickListener(SettingsEditPetInfo activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.btn_back:
			// The editor finishes first and a new pet list is then started, so the editor does not
			// stay on the back stack.
			activity.finish();			
	    	Intent intent = new Intent();
	    	intent.setClass(activity, SettingsPetsList.class);
			activity.startActivity(intent);
			break;
			
		case R.id.btn_save:				
			// An action other than "add" or "edit" makes save do nothing.
			if(activity.action.equals("add"))
				activity.addPet();
			else if(activity.action.equals("edit"))
				activity.editPet();
			break;
			
		case R.id.btn_del:
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getResources().getString(R.string.system_info));
			builder.setMessage(activity.getResources().getString(R.string.confirm_delete));
			builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DeletePetOkListener(this));
			builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DeletePetCancelListener(this));
			builder.show();
			break;
		
		}
	}
}
