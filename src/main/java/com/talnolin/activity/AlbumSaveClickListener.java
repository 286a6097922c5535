/*
 * Saves album edits on click. It reads the typed name and sends it as an editAlbum request,
 * together with the user id, album id, visibility and fixed location and description text, then
 * reports the result in a toast. A null response is shown as a network problem. Success code 1
 * also closes the activity, while code 0 leaves it open for another try.
 */
package com.talnolin.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.talnolin.R;

final class AlbumSaveClickListener implements View.OnClickListener {

	private SettingAlbum activity;
	
	AlbumSaveClickListener(SettingAlbum activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The activity's name field is updated before the request, so it holds the typed name even
		// if saving fails.
		activity.albumName = activity.albumNameInput.getText().toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "editAlbum"));
		params.add(new BasicNameValuePair("uid", activity.userId + ""));
		params.add(new BasicNameValuePair("name", activity.albumName));
		params.add(new BasicNameValuePair("aid", activity.albumId + ""));
		params.add(new BasicNameValuePair("location", "示例市 示例路"));
		params.add(new BasicNameValuePair("description", "固定数据新建相册测试"));
		params.add(new BasicNameValuePair("visible", activity.albumVisibility + ""));
		
		final String api = "http://api.albumservice.example/photo.php";
		final String method = "GET";
		
		JSONObject jsonObject = activity.apiRequester.makeHttpRequest(api, method, params);
		
		if (jsonObject == null) {
			Toast.makeText(
				activity,
				activity.getResources().getString(R.string.please_check_network),
				Toast.LENGTH_SHORT
			).show();
		} else {			
			try {
				// A missing or non-integer success field, or a missing message, throws and is only
				// logged, so no toast appears.
				int ret = jsonObject.getInt("success");
				String msg = jsonObject.getString("message");
				
				switch (ret) {
					case 0 :
						Toast.makeText(
							activity,
							msg,
							Toast.LENGTH_SHORT
						).show();
						break;
					case 1 :
						Toast.makeText(
							activity,
							msg,
							Toast.LENGTH_SHORT
						).show();
						activity.finish();
						break;
					// Any other success code shows nothing and keeps the activity open.
					default :
						break;
				}
			} catch (JSONException e) {
				Log.e("Exception", e.toString());
			}
			
		}
	}

}
