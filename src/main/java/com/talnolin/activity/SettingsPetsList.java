/*
 * Shows the stored user's pets in a list, or a prompt panel when there are none. onCreate reads
 * the uid from the preferences and requests "getPets" from the user endpoint. Each returned pet
 * object is copied into a map keyed by the same field names, and the list of maps is handed to a
 * PetListAdapter. The three buttons share one listener built with this activity.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.adapter.PetListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *	文件名称：SettingsPetsList.java		<br />
 *	内容摘要：设置-宠物列表类			<br />
 */
public class SettingsPetsList extends Activity {
	
	//控件定义
	private TalnoLin app;
	private Button backButton;
	private Button addButton;
	private Button addNewButton;
	private ListView petsListView;
	private PetListAdapter petsAdapter;
	private LinearLayout promptLayout;
	
	//系统变量
	private JsonRequester userApi;
	private SharedPreferences prefs;
    private int userId;
	/**
	 * These names are used both to read each pet's JSON object and as map keys, so the adapter
	 * must look values up under the same strings.
	 */
	private static String keyPetId = "petid";
	private static String keyPetName = "petname";
	private static String keyPetCate = "petcate";
	private static String keyPetClass = "petclass";
	private static String keyPetAge = "petage";
	private static String keyPetMemo = "petmemo";
	private static String keyPetArray = "pet_arr";
	
	/**
	 * 按钮监听器
	 */
	private View.OnClickListener clickListener = new PetsListClickListener(this);


	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("SettingsPetsList","========onCreate=======");
        app = (TalnoLin) getApplicationContext();
        app.addActivity(this);
        
        //加载界面主题
        setContentView(R.layout.settings_pets_list);
        
        //初始化系统变量
        userApi = new JsonRequester(this);
        
        prefs = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
        prefs.edit();
        // -1 when no "uid" is stored; it is sent as-is in the request.
        userId = prefs.getInt("uid", -1);
        
        //初始化组件
        backButton = (Button)findViewById(R.id.btn_back);
        addButton = (Button)findViewById(R.id.btn_add);
        addNewButton = (Button)findViewById(R.id.btn_add_new);
        petsListView = (ListView)findViewById(R.id.pets_list);
        promptLayout = (LinearLayout)findViewById(R.id.layout_prompt);
        
        //事件监听
        backButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        addNewButton.setOnClickListener(clickListener);
        
        //加载宠物信息
	    List<NameValuePair> param = new ArrayList<NameValuePair>();
	    param.add(new BasicNameValuePair("o", "getPets"));
	    param.add(new BasicNameValuePair("uid", String.valueOf(userId)));
	    JSONObject petsList = userApi.request("http://api.service.example/user.php", "GET", param);
	    
	    try {
			int success = petsList.getInt("success");
			String message = petsList.getString("message");
	        // default comes first but still matches every value other than 1, so any non-success
	        // hides the list and addNewButton, shows the prompt and toasts the server message.
	        switch(success){
	        	default:	//failure
	        		petsListView.setVisibility(View.GONE);
	        		promptLayout.setVisibility(View.VISIBLE);
	        		addNewButton.setVisibility(View.GONE);
	        		Toast.makeText(SettingsPetsList.this, message, Toast.LENGTH_SHORT).show();
	        		break;
	        	case 1:	//success
	        		// A missing "pet_arr" key throws and is only logged, leaving the layout as
	        		// inflated.
	        		JSONArray jsonArray = petsList.getJSONArray(keyPetArray);
	        		// With at least one pet, the list keeps its layout visibility. An empty array
	        		// gives the same empty view as a failure, without a toast.
	        		if(jsonArray.length() > 0){
	        			ArrayList<Map<String, Object>> petsMap = new ArrayList<Map<String, Object>>();
	        			for(int i = 0; i < jsonArray.length(); i++){
		        			Map<String, Object> pets = new HashMap<String, Object>();
		        			// petid is stored as an Integer and the other fields as Strings. A
		        			// missing key in any one pet throws, so no adapter is set and no pets
		        			// are shown.
		        			int petId = jsonArray.getJSONObject(i).getInt(keyPetId);
		        			String petName = jsonArray.getJSONObject(i).getString(keyPetName);
		        			String petCate = jsonArray.getJSONObject(i).getString(keyPetCate);
		        			String petClass = jsonArray.getJSONObject(i).getString(keyPetClass);
		        			String petAge = jsonArray.getJSONObject(i).getString(keyPetAge);
		        			String petMemo = jsonArray.getJSONObject(i).getString(keyPetMemo);
		        			pets.put(keyPetId, petId);
		        			pets.put(keyPetName, petName);
		        			pets.put(keyPetCate, petCate);
		        			pets.put(keyPetClass, petClass);
		        			pets.put(keyPetAge, petAge);
		        			pets.put(keyPetMemo, petMemo);
		        			petsMap.add(pets);
	        			}
	        			// The adapter is created only after every pet has been read.
	        			petsAdapter = new PetListAdapter(SettingsPetsList.this, petsMap);
		        		petsListView.setAdapter(petsAdapter);
	        		}else{
	        			petsListView.setVisibility(View.GONE);
	            		promptLayout.setVisibility(View.VISIBLE);
	            		addNewButton.setVisibility(View.GONE);
	        		}
	        		break;
	        }
		}catch(Exception e){
			// A null response also ends up here through getInt, so a network failure is only
			// logged, with no prompt or toast.
			Log.e("Exception", e.toString());
		}
        
    }
    
    @Override
    protected void onDestroy() {
        Log.v("SettingsPetsList","========onDestroy=======");
        super.onDestroy();
    }
	
	/**
	 * 按键处理：返回键关闭当前界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean returnValue = false;
		
	    // Back closes the screen and consumes the key; other keys use the default handling.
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
        // The lifecycle overrides only log their step and then call the superclass.
        Log.v("SettingsPetsList","========onPause=======");
        super.onPause();
    }
    
    @Override
    protected void onRestart() {
        Log.v("SettingsPetsList","========onRestart=======");
        super.onRestart();
    }
    
    @Override
    protected void onResume() {
        Log.v("SettingsPetsList","========onResume=======");
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        Log.v("SettingsPetsList","========onStart=======");
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        Log.v("SettingsPetsList","========onStop=======");
        super.onStop();
    }
}
