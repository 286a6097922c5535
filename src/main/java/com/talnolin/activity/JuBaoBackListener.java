/*
 * Back button handler for JuBao: any click finishes the activity.
 */
package com.talnolin.activity;

import android.view.View;

final class JuBaoBackListener implements View.OnClickListener {
	private JuBao activity;
	
	JuBaoBackListener(JuBao activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
