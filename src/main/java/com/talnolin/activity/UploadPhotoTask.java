/*
 * Uploads the image at UploadPhoto.imagePath into album albumId as a multipart POST and reports
 * the outcome on the UI thread. doInBackground stores the JSON reply in the response field and
 * returns null, and onPostExecute reads that field. CreateAlbumTask starts it once an album id is
 * available.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.talnolin.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片
 */
final class UploadPhotoTask extends AsyncTask<Object, Object, String> {
	
	private UploadPhoto uploadPhotoActivity;
	private JSONObject response;
	UploadPhotoTask(UploadPhoto uploadPhoto) {
		this.uploadPhotoActivity=uploadPhoto;
	}
	
	/**
	 * Sends the image file as multipart POST fields; on success onPostExecute deletes the local
	 * file and closes the activity.
	 */
	private String uploadPhoto() {
		// name is overwritten with the Android release string on every upload, and source is the
		// user_device text followed by it.
		this.uploadPhotoActivity.name=Build.VERSION.RELEASE;//获取Android版本
		String source=this.uploadPhotoActivity.getResources().getString(R.string.user_device)+this.uploadPhotoActivity.name;//设备源
		// source and description carry an explicit UTF-8 charset because they can hold non-ASCII
		// text; the other text parts are letters or digits.
		try{
        	MultipartEntity multipartEntity = new MultipartEntity();
        	StringBody oBody = new StringBody("upload");/*行为符*/
        	StringBody userIdBody = new StringBody(this.uploadPhotoActivity.userId + "");
        	StringBody sourceBody = new StringBody(source, Charset.forName("UTF-8"));
        	StringBody aIdBody = new StringBody(this.uploadPhotoActivity.albumId+"");
        	FileBody imageBody = new FileBody(new File(this.uploadPhotoActivity.imagePath));/*发送图片path*/
        	StringBody descriptionBody = new StringBody("图片上传测试", Charset.forName("UTF-8"));
        	multipartEntity.addPart("o", oBody);/*行为符*/
        	multipartEntity.addPart("uid", userIdBody);/*用户id*/
        	multipartEntity.addPart("source", sourceBody);/*用户手机源*/
        	multipartEntity.addPart("aid", aIdBody);/*专辑Id*/
        	multipartEntity.addPart("upimg", imageBody);/*发送图片path*/
        	multipartEntity.addPart("description", descriptionBody);/*照片描述*/
        	// If building a part throws UnsupportedEncodingException, no request is sent and
        	// response stays null, which onPostExecute reports as a network problem.
        	response=this.uploadPhotoActivity.requester.makeMultipartRequest("http://api.albumservice.example/photo.php", "POST", multipartEntity);
        }catch(UnsupportedEncodingException ex){
            Log.e("Exception", ex.toString());
        }
		return null;
	}

	@Override
	protected final void onPostExecute(String unused) {
        if(response==null){
        	Toast.makeText(this.uploadPhotoActivity, this.uploadPhotoActivity.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
        }else{
        	try{
        		int result=response.getInt("success");
        		String message=response.getString("message");
        		
        		// success 0 shows the server message and keeps the activity open with the local
        		// file in place; values other than 0 and 1 do nothing.
        		switch(result){
        		case 0:
        			Toast.makeText(this.uploadPhotoActivity, message, Toast.LENGTH_SHORT).show();
        			break;
        		case 1:
        			//删除发送的临时图片
					File file=new File(this.uploadPhotoActivity.imagePath);
					// Deleting the sent image before finish means a successful upload leaves no
					// copy at imagePath.
					if(file.exists()){
						file.delete();
					}
					Toast.makeText(this.uploadPhotoActivity, message, Toast.LENGTH_SHORT).show();
					this.uploadPhotoActivity.finish();
        			break;
        		}
        	}catch(JSONException ex){
        		Log.e("Exception", ex.toString());
        	}
        	
        }
	}

	@Override
	protected final String doInBackground(Object... params) {
		return this.uploadPhoto();
	}
	
}
