package com.talnolin.activity;

import android.content.Context;
import android.widget.Toast;

import com.talnolin.R;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

/**
 * QQ login listener: hands the login result to handleResult; a cancel shows a toast.
 */
abstract class QqApiCallback implements IUiListener {

	/**
	 * Used only for the cancel toast.
	 */
	private Context context;

	QqApiCallback(Context context) {
		this.context = context;
	}

	protected abstract void handleResult(JSONObject result);

	/**
	 * The response is passed on unchecked, so handleResult must test its ret value itself.
	 */
	@Override
	public final void onComplete(JSONObject response) {
		handleResult(response);
	}

	@Override
	public final void onCancel() {
		Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
	}
}
