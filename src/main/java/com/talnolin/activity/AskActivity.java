/*
 * Lets the user write a question, optionally attach a photo, and post both to the server as a
 * multipart form. onCreate binds the views, reads the user id and head-image URL from the
 * "com.talnolin" preferences and creates the JsonRequester. A returned photo arrives in
 * onActivityResult, which stores its path in imagePath and shows a preview. submitQuestion then
 * reads the text, imagePath and uid, sends them, and closes the screen on success. The fields set
 * earlier are the only state the submit step uses, so uid and imagePath must be filled before it
 * runs.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

import java.nio.charset.Charset;

import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.util.ImageUtils;

/**
 * Screen for posting a question with optional photo; the user id and head image come from the
 * "com.talnolin" preferences read in onCreate.
 */
public class AskActivity extends Activity {
    private Button backButton;    /*导航栏返回按钮*/
    private Button saveButton;    /*导航栏保存按钮*/
    private ImageView photoView;  /*拍照显示对象*/
    private ImageView userIconView;  /*用户头像显示*/
    EditText contentEdit;            /*编辑问题内容*/
    
    private SharedPreferences prefs;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    
    String content;                                  /*问题内容*/
    /**
     * An empty string means no photo is attached, and submitQuestion then leaves out the "upimg"
     * part; onActivityResult overwrites it with the returned path.
     */
    String imagePath = "";                           /*问题照片路径*/
    /**
     * Stays -1 when the preferences have no "uid", and is then sent as the text "-1".
     */
    int uid = -1;  /*用户UID*/
    JSONObject response;
	JsonRequester jsonRequester;
        	
    /*click listener for the back, save and photo views*/
   private View.OnClickListener clickListener = new AskClickListener(this);

    /*
     * 提交问题内容和照片
     * */
    void submitQuestion() {
        MultipartEntity entity = new MultipartEntity();
        // The text is read at submit time, so the request carries whatever is in the box when
        // submit runs.
        content = contentEdit.getText().toString();
        if (!imagePath.equals("")) {
            // The upload sends the file that ImageUtils.compressPhoto returns, not the file at
            // imagePath.
            entity.addPart("upimg", new FileBody(ImageUtils.compressPhoto(imagePath)));
        }
        try {
            StringBody operationBody = new StringBody("add");
            // Only the content part names UTF-8, so non-ASCII question text keeps its characters;
            // the operation and uid parts are plain ASCII.
            StringBody contentBody = new StringBody(content, Charset.forName("UTF-8"));
            // Appending "" turns the int into text, e.g. 42 becomes "42".
            StringBody uidBody = new StringBody(uid + "");
            entity.addPart("o", operationBody);
            entity.addPart("content", contentBody);
            entity.addPart("uid", uidBody);
            response = jsonRequester.makeMultipartRequest("http://api.appservice.example/zhidao.php", "POST", entity);
            // A null reply means no response was obtained, and only the network-check toast is
            // shown.
            if (response != null) {
                String message = response.getString("message");
                // Status 1 is success; on success the cached "zhidao_data.txt" is deleted before
                // finish so it is not reused after the new question.
                if (response.getInt("status") == 1) {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    deleteFile("zhidao_data.txt");  /*问题列表重新加载*/
                    finish();
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, this.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }
	  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, including the call to super.
        if (resultCode == Activity.RESULT_OK) { /*RESULT_OK execute ok*/
            switch (requestCode) {
            // Matches the request code passed when the photo screen was started for a result.
            case 1111:  /*拍照返回*/
            /*
             * Read the photo path returned in the result extras
             * */            	
                Bundle extras = data.getExtras();
    			// Assumes data and its extras are non-null and that the path is stored under
    			// "imageIconUri".
    			imagePath = extras.getString("imageIconUri");
    			// The bitmap is only for the preview; imagePath keeps the file path that
    			// submitQuestion compresses later.
    			Bitmap mSrc = ImageUtils.decodeSampled(imagePath);
				photoView.setImageBitmap(mSrc); /*set image display*/            	
                break;
            }
        	super.onActivityResult(requestCode, resultCode, data);
        }
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_item);	
		     
		backButton = (Button) findViewById(R.id.btn_back);
		saveButton = (Button) findViewById(R.id.btn_save);
		photoView = (ImageView) findViewById(R.id.imgview_photo);
		userIconView = (ImageView) findViewById(R.id.uesr_icon);
		contentEdit = (EditText) findViewById(R.id.edittext_edit_blog);
		
		backButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		photoView.setOnClickListener(clickListener);
        
        prefs = this.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
        String userHeadImage = prefs.getString("userhead", null);        
        uid = prefs.getInt("uid", -1);        
    	
    	jsonRequester = new JsonRequester(this);
    	
        // The literal text "null" counts as no head image, just like a missing key.
        if(userHeadImage!=null&&(!userHeadImage.equals("null"))) {
        	/*image loader*/
        	imageLoader =  ImageLoader.getInstance();
            // The shared loader is initialized with a default configuration each time this screen
            // is created.
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
            //define display of options
            displayOptions = new DisplayImageOptions.Builder()
            	  .showStubImage(R.drawable.ic_no_userhead)
            	  .cacheInMemory()
            	  .cacheOnDisc()
            	  .build();
        	imageLoader.displayImage(userHeadImage, userIconView, displayOptions);
        } else {
        	// Without a usable URL, the same placeholder drawable is shown directly.
        	userIconView.setImageResource(R.drawable.ic_no_userhead);
        }
	} 
	

 }
