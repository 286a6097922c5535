/*
 * Sends a feedback text with optional mobile number and email for the stored user. onCreate reads
 * the uid from the preferences and wires the buttons to a FeedbackClickListener built with this
 * activity. submitFeedback takes the comment text as an argument and reads the contact fields
 * itself. The screen closes only when the server reports success.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 *	文件名称：SettingsFeedback.java		<br />
 *	内容摘要：设置-意见反馈类			<br />
 */
public class SettingsFeedback extends Activity {
	
	//控件定义
	private TalnoLin app;
	private Button backButton;
	private Button submitButton;
	/**
	 * Package-visible so that submitFeedback and listener classes in this package can read the
	 * inputs.
	 */
	EditText commentEdit, mobileEdit, emailEdit;
	
	//系统参数
	JsonRequester userApi;
	private SharedPreferences prefs;
    /**
     * -1 when the preferences hold no "uid"; it is sent as-is with the feedback.
     */
    int userId;
	
	/**
	 * 按钮监听器
	 */
	private View.OnClickListener clickListener = new FeedbackClickListener(this);

	/**
	 * 提交意见反馈
	 */
	static void submitFeedback(SettingsFeedback feedback, String content){
		// Concatenating with "" makes sure a String is passed on even if the text is empty. An
		// empty field is sent as an empty parameter, not left out.
		String mobile = "" + feedback.mobileEdit.getText().toString();
		String email = "" + feedback.emailEdit.getText().toString();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("o", "feedback"));
		param.add(new BasicNameValuePair("uid", String.valueOf(feedback.userId)));
		param.add(new BasicNameValuePair("content", content));
		param.add(new BasicNameValuePair("mobile", mobile));
		param.add(new BasicNameValuePair("email", email));
		// Unlike the user endpoint calls on the other screens, this one uses POST.
		JSONObject result = feedback.userApi.request("https://api.service.example/sys.php", "POST", param);
		try {
			// A null result makes getInt throw, and the catch only prints the stack trace, so no
			// toast appears and the screen stays open.
			int success = result.getInt("success");
			Toast.makeText(feedback, result.getString("message"), Toast.LENGTH_SHORT).show();
			// On failure the server's message is shown and the typed text is kept so the user can
			// resubmit.
			if(success == 1){
				feedback.finish();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("SettingsFeedback","========onCreate=======");
        app = (TalnoLin) getApplicationContext();
        app.addActivity(this);
        
        //加载界面主题
        setContentView(R.layout.settings_feedback);
        
        //初始化系统变量
        userApi = new JsonRequester(this);
        
    	// Keeps the soft keyboard hidden when the screen opens, even though it starts with text
    	// fields.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
    	prefs = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
        prefs.edit();
		userId = prefs.getInt("uid", -1);
        
        //初始化组件
        backButton = (Button)findViewById(R.id.btn_back);
        submitButton = (Button)findViewById(R.id.btn_submit);
        commentEdit = (EditText)findViewById(R.id.edittext_comment);
        mobileEdit = (EditText)findViewById(R.id.edit_text_mobile);
        emailEdit = (EditText)findViewById(R.id.edit_text_email);
        
        //事件监听
        backButton.setOnClickListener(clickListener);
        // Both buttons share one listener, which must tell them apart by view.
        submitButton.setOnClickListener(clickListener);
        
    }
    
    @Override
    protected void onDestroy() {
        Log.v("SettingsFeedback","========onDestroy=======");
        super.onDestroy();
    }
	
	/**
	 * 按键处理：返回键关闭当前界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean returnValue = false;
		
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	finish();
            returnValue = true;
	    }
	    else
	    {
	    	returnValue = super.onKeyDown(keyCode, event);
	    }
	    
	    return returnValue;
	}
	
    @Override
    protected void onPause() {
        Log.v("SettingsFeedback","========onPause=======");
        super.onPause();
    }
    
    @Override
    protected void onRestart() {
        Log.v("SettingsFeedback","========onRestart=======");
        super.onRestart();
    }
    
    @Override
    protected void onResume() {
        Log.v("SettingsFeedback","========onResume=======");
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        Log.v("SettingsFeedback","========onStart=======");
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        Log.v("SettingsFeedback","========onStop=======");
        super.onStop();
    }
}
