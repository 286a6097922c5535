/*
 * Creates a new album on the server from the name typed in UploadPhoto and, once the reply is
 * handled, starts UploadPhotoTask to send the picture into it. The request runs in doInBackground
 * and stores its JSON reply in the response field, which onPostExecute reads on the UI thread. The
 * String result is always null and unused.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.talnolin.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等待创建相册
 */
final class CreateAlbumTask extends AsyncTask<Object, Object, String> {
	private UploadPhoto uploadPhotoActivity;
	private JSONObject response;
	CreateAlbumTask(UploadPhoto uploadPhoto) {
		this.uploadPhotoActivity=uploadPhoto;
	}
	
	/**
	 * Sends the name with the user id, location, a fixed description and visible "1" as GET
	 * parameters.
	 */
	private String createAlbum() {
		String albumName=this.uploadPhotoActivity.newAlbumEdit.getText().toString();//相册名称
		
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("o", "addAlbums"));
        pairs.add(new BasicNameValuePair("uid", this.uploadPhotoActivity.userId + ""));
        pairs.add(new BasicNameValuePair("name", albumName));
        pairs.add(new BasicNameValuePair("location", this.uploadPhotoActivity.location));
        pairs.add(new BasicNameValuePair("description", "固定数据新建相册测试"));
        pairs.add(new BasicNameValuePair("visible", "1"));
        response=this.uploadPhotoActivity.requester.makeHttpRequest("http://api.albumservice.example/photo.php", "GET", pairs);
        return null;
	}

	@Override
	protected final String doInBackground(Object... params) {
		return this.createAlbum();
	}
	
	@Override
    protected final void onPostExecute(final String unused) {
        super.onPostExecute(unused);
        if(response==null){
        	Toast.makeText(this.uploadPhotoActivity, this.uploadPhotoActivity.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
        }else{
        	try{
        		int result=response.getInt("success");
        		String errormsg=response.getString("message");
        		// success 0 shows the server's message; success 1 stores the new aid in the
        		// activity; other values change nothing.
        		switch(result){
        		case 0:
        			Toast.makeText(this.uploadPhotoActivity, errormsg, Toast.LENGTH_SHORT).show();
        			break;
        		case 1:
        			//创建相册成功
        			this.uploadPhotoActivity.albumId=response.getInt("aid");
        			Log.v("mAId", this.uploadPhotoActivity.albumId+"");
        			break;
        		}
        	}catch(JSONException ex){
        		Log.e("Exception", ex.toString());
        	}
        	
        }
        // This check runs for every outcome, so the upload starts whenever albumId is non-negative
        // here, whether this reply set it or it held a value before.
        if(this.uploadPhotoActivity.albumId>=0){
        	 new UploadPhotoTask(this.uploadPhotoActivity).execute();
        }
    }
	
}
