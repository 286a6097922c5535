/*
 * Positive button of the blog delete confirmation built by BlogDetailsReportListener. It sends a
 * deleteBlog GET request with the BlogDetails user id and blog id through details.requester, then
 * shows the server's message. On success it records "delete" under BlogDetails.actionKey in
 * preferences and closes the details screen. The request runs inside the dialog click callback, on
 * the UI thread.
 */
package com.talnolin.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.talnolin.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class BlogDeleteListener implements DialogInterface.OnClickListener {
	private BlogDetailsReportListener listener;
	
	BlogDeleteListener(BlogDetailsReportListener reportListener) {
		listener = reportListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "deleteBlog"));
		params.add(new BasicNameValuePair("uid", new StringBuilder(String
				.valueOf(listener.details.userId)).toString()));
		params.add(new BasicNameValuePair("blogid", new StringBuilder(String
				.valueOf(listener.details.blogId)).toString()));
		JSONObject responseJsonObject = listener.details.requester.makeHttpRequest(
				"http://api.companion.example/blog.php", "GET", params);

		// A null response means the request failed; only the network toast is shown and the screen
		// stays open.
		if(responseJsonObject == null) {
			Toast.makeText(listener.details,
					listener.details.getResources().getString(
							R.string.please_check_network), Toast.LENGTH_SHORT)
					.show();
		} else {
			try {	
				String message;
				Log.v("json", responseJsonObject.toString());	            
				// A missing "success" or message key throws before any toast; the catch below only
				// logs it.
				int success = responseJsonObject.getInt("success");
				message = responseJsonObject.getString(
					BlogDetails.messageKey);
				
				Toast.makeText(listener.details, message, Toast.LENGTH_SHORT)
					.show();
				
				// Only success == 1 stores the action and finishes. Any other value shows the
				// message and leaves the details screen open.
				if(success == 1) {
					listener.details.prefsEditor.putString(
						BlogDetails.actionKey, "delete");
					listener.details.prefsEditor.commit();
					listener.details.finish();
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}

	}
}
