/*
 * Deletes the image cache directory off the UI thread, then shows a short toast that tells whether
 * the deletion succeeded.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.view.CommonUtils;

final class ClearCacheTask extends AsyncTask<Object, Integer, Object> {
	private SettingsActivity activity;
	ClearCacheTask(SettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		// The value returned by deleteFileOrDir becomes the task result handed to onPostExecute.
		return CommonUtils.deleteFileOrDir(TalnoLin.imageCacheDir);
	}
	@Override
    protected final void onPostExecute(Object result) {
		// The background result is read as a Boolean success flag that picks the toast below.
		Boolean success = (Boolean)result;
        super.onPostExecute(success);
		if(success) {
			Toast.makeText(activity, activity.getString(R.string.empty_cache_success), Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(activity, activity.getString(R.string.empty_cache_fail), Toast.LENGTH_SHORT).show();
		
		}
	}
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
