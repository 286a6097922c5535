/*
 * Routes the question screen's buttons by view id: back closes it, save submits the question, and
 * the photo view opens PicturePicker under request code 1111, so its result comes back to
 * AskActivity with that code.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

import com.talnolin.R;

final class AskClickListener implements View.OnClickListener {

	private AskActivity ask;
	
	AskClickListener(AskActivity ask) {
		this.ask = ask;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_back:
				ask.finish();
				break;
				
			case R.id.btn_save:
				ask.submitQuestion();
				break;
				
			case R.id.imgview_photo:
				ask.startActivityForResult(new Intent(ask, PicturePicker.class), 1111);
				break;
		}
	}

}
