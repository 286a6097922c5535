/*
 * Records the item picked in the JuBao type dialog as selectedType, shows that option on the type
 * button and closes the dialog.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class JuBaoTypeChoiceListener implements DialogInterface.OnClickListener {
	private JuBaoTypeListener listener;
	
	JuBaoTypeChoiceListener(JuBaoTypeListener listener){
		this.listener = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// Items 0 to 4 are stored as they are; any other index keeps the previous selectedType.
		switch(which){
		case 0:{
			listener.activity.selectedType = 0;
			break;
		}
		case 1:{
			listener.activity.selectedType = 1;
			break;
		}
		case 2:{
			listener.activity.selectedType = 2;
			break;
		}
		case 3:{
			listener.activity.selectedType = 3;
			break;
		}
		case 4:{
			listener.activity.selectedType = 4;
			break;
		}
		default:
			break;
		}
		
		listener.activity.typeButton.setText(listener.activity.typeOptions[listener.activity.selectedType]);
		dialog.dismiss();
	}
}
