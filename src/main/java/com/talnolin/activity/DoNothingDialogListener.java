/*
 * Dialog listener whose constructor ignores its activity argument and whose click handler does
 * nothing.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class DoNothingDialogListener implements android.content.DialogInterface.OnClickListener {

	DoNothingDialogListener(UserAlbum albumActivity){
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {

	}

}
