/*
 * Submits the JuBao form. It reads the text input and sends it as an "inform" request together
 * with the user ids, title and chosen type. The server's reply is then shown as a toast, and the
 * screen closes only when success is 1.
 */
package com.talnolin.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talnolin.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class JuBaoSubmitListener implements View.OnClickListener {
	private JuBao activity;
	
	JuBaoSubmitListener(JuBao activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.content = activity.contentInput.getText().toString();
		
		List params = new ArrayList();
		
		params.add(new BasicNameValuePair("o", "inform"));
		params.add(new BasicNameValuePair("uid", activity.uid + ""));
		params.add(new BasicNameValuePair("userid", activity.userId + ""));
		params.add(new BasicNameValuePair("title", activity.title));
		params.add(new BasicNameValuePair("content", activity.content));
		params.add(new BasicNameValuePair("type", activity.typeOptions[activity.selectedType]));
				
		// The request runs inside the click, on the UI thread, and a null result is treated as no
		// network.
		JSONObject json = activity.requestHelper.request(
				"http://api.service.example/sys.php", "GET",
				params);
		
		if(json == null){
			Toast.makeText(activity, activity.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
		}else{
			try {
				// A success of 0 keeps the screen open with the message, and other values do
				// nothing. A missing key throws JSONException, which is only logged.
				int status = json.getInt("success");
				String message = json.getString("message");
				switch(status){
				case 0:{
					// 举报失败
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					break;
				}
				case 1:{
					// 举报成功
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					activity.finish();
					break;
				}
				default:
					break;
				}
			} catch (JSONException e) {
				Log.e("Exception", e.toString());
			}
		}
		
		
	}
}
