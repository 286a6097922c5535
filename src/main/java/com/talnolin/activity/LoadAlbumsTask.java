/*
 * Fetches the viewed user's albums and flattens them into UserAlbum.items, the list
 * AlbumGridAdapter renders. onPreExecute clears that list and the static title and id lists and
 * hides the grid. doInBackground loads the privacy labels and runs the request into
 * userAlbum.json. onPostExecute parses the reply, installs a fresh adapter and shows the grid.
 * Each album becomes a header map, then an add-photo map for the user's own albums, then a fixed
 * number of photo or blank maps.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talnolin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 加载相册
 */
final class LoadAlbumsTask extends AsyncTask<Object, Object, String> {
	private UserAlbum userAlbum;
	
	LoadAlbumsTask(UserAlbum userAlbum) {
		this.userAlbum=userAlbum;
	}

	@Override
	protected final String doInBackground(Object... params) {
		// labels is read by AlbumGridAdapter to name each album's privacy value.
		userAlbum.labels = userAlbum.getResources().getStringArray(
                R.array.select_privacy);
		 List<NameValuePair> pairs = new ArrayList<NameValuePair>();
         pairs.add(new BasicNameValuePair("o", "getAlbums"));/*行为符*/
         pairs.add(new BasicNameValuePair("userid", userAlbum.userId + ""));/*用户Id*/
         pairs.add(new BasicNameValuePair("uid", userAlbum.loggedUserId + ""));/*登入者Id*/
         // userid is the profile being viewed and uid the logged-in user.
         pairs.add(new BasicNameValuePair("visible", userAlbum.columnCount + ""));
         userAlbum.json=userAlbum.albumHelper.makeHttpRequest("http://api.albumservice.example/photo.php", "GET", pairs);
		 return null;
	}
	
	@Override
    protected final void onPostExecute(final String result) {
        // A null reply shows a network message, but the code below still installs an adapter over
        // the list cleared in onPreExecute, so the grid shows empty.
        if (userAlbum.json == null) {
            Toast.makeText(userAlbum, userAlbum.getResources()
                    .getString(R.string.please_check_network),
                    Toast.LENGTH_SHORT).show();

        } else {
            try {
                int mResult=userAlbum.json.getInt("status");//成功标识
                String mMessage=userAlbum.json.getString("message");//返回信息
                // status 0 only shows the message; any value other than 0 or 1 leaves the list
                // empty.
                switch(mResult){
                case 0:
                	Toast.makeText(userAlbum,mMessage, Toast.LENGTH_SHORT).show();
                	break;
                case 1:
                	//添加列表数据
                	JSONArray mAlbumArray=userAlbum.json.getJSONArray("albums");//相册数组
                	//遍历所有相册id
                	for(int i=0;i<mAlbumArray.length();i++){
                		String title = null;//相册标题
                		int count = 0;//相册图片数量
                		int privacy = 0;//隐私权限
                		int albumId=0;//相册id
                		// The header's photonum comes from the album's own count, not from how
                		// many photos the reply lists.
                		HashMap<String, Object> headingMap = new HashMap<String, Object>();
                		/*相册标题*/
                		title=mAlbumArray.getJSONObject(i).getString("name");//相册标题
                		count=mAlbumArray.getJSONObject(i).getInt("photonum");//相册图片数量
                		privacy=mAlbumArray.getJSONObject(i).getInt("visible");//隐私权限
                		albumId=mAlbumArray.getJSONObject(i).getInt("aid");//相册id
                		headingMap.put("name", title);
                		headingMap.put("photonum", count);
                		headingMap.put("visible", privacy);
                		headingMap.put("aid", albumId);
                		headingMap.put("flag", "0");
                		this.userAlbum.items.add(headingMap);
                		//相册标题列表
                		UserAlbum.imageList.add(title);
                		/*相册id*/
                		UserAlbum.selectedList.add(albumId);                         
                		// The add-photo cell appears only when the logged-in user is viewing their
                		// own albums.
                		if(this.userAlbum.loggedUserId==this.userAlbum.userId){
                			HashMap<String, Object> tempAdd = new HashMap<String, Object>();
                			tempAdd.put("aid", albumId);
                			tempAdd.put("flag", "1");                         /*添加图片标识*/             
                			this.userAlbum.items.add(tempAdd);/*增加*/
                		}
                		//图片计数,本人一行4张，用户一行5张
                        int cellCount=0;
                        // cellCount is how many photo or blank cells follow the header. Own albums
                        // get 1 for photonum 0 or 1, otherwise 4; other users' albums get 2 for
                        // photonum up to 2, otherwise 5. So an own album with 10 photos takes
                        // 1+1+4 = 6 cells, another user's takes 1+5 = 6, and small albums take 3.
                        if(this.userAlbum.loggedUserId==this.userAlbum.userId){
                        	//本人
                        	if(count<=1){
                        		cellCount=1;
                        	}else{
                        		cellCount=4;
                        	}
                        }else{
                        	//用户
                        	if(count<=2){
                        		cellCount=2;
                        	}else{
                        		cellCount=5;
                        	}
                        }
                        JSONArray mPhotoArray=mAlbumArray.getJSONObject(i).getJSONArray("photos");//图片数组
                        //遍历所有图片id
                		for(int mPCount=0;mPCount<cellCount;mPCount++){
                			HashMap<String, Object> tempImage = new HashMap<String, Object>();                      
                			// Photos past cellCount are dropped, and missing ones become blank
                			// cells with flag "3". For example, an own album with photonum 3 but
                			// only 2 photos listed gets 2 photo cells and 2 blanks.
                			if(mPCount<mPhotoArray.length()){
                				int photoId=mPhotoArray.getJSONObject(mPCount).getInt("pid");//图片id
                				String mBigUrl=mPhotoArray.getJSONObject(mPCount).getString("url_b");//图片大链接
                				String mSmallUrl=mPhotoArray.getJSONObject(mPCount).getString("url_s");//图片小链接
                				tempImage.put("flag", "2");/*显示标识*/                     
                        		tempImage.put("pid", photoId);/*图片id*/
                        		tempImage.put("url_s", mSmallUrl);/*图片小链接*/
                        		tempImage.put("url_b", mBigUrl);/*图片大链接*/
                        		tempImage.put("creattime", mPhotoArray.getJSONObject(mPCount).getString("creattime"));
                        		tempImage.put("source", mPhotoArray.getJSONObject(mPCount).getString("source"));
                        		tempImage.put("aid", albumId);
                			}else{
                				/*空白图片*/
                				tempImage.put("aid", albumId);
                				tempImage.put("flag", "3");
                			}
                			this.userAlbum.items.add(tempImage);
                		
                		}
                		

                	}
                    break;
                }
            
            } catch (JSONException ex) {
                // Maps added before a parse error stay in the list and are still shown by the
                // adapter set below.
                Log.e("Exception", ex.getMessage().toString());
            }
        }
        //适配器
        this.userAlbum.albumGridView.setAdapter(new AlbumGridAdapter(this.userAlbum));
        this.userAlbum.albumGridView.setVisibility(View.VISIBLE);
		this.userAlbum.loadingProgressBar.setVisibility(View.GONE);
        super.onPostExecute(result);
    }


	@Override
    protected final void onPreExecute() {
		// Clearing here, on the UI thread before the request, keeps a repeated refresh from
		// appending to the previous results.
		this.userAlbum.items.clear();
		UserAlbum.imageList.clear();
		UserAlbum.selectedList.clear();
		this.userAlbum.albumGridView.setVisibility(View.GONE);
        super.onPreExecute();
    }
}
