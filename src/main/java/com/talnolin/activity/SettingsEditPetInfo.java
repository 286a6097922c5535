/*
 * Lets a user add, edit or delete one pet record through a form backed by a remote user.php
 * endpoint. onCreate reads the user id from the "com.talnolin" preferences and the pet id and
 * action from the launching intent, then fills the category and age spinners from PetOptions. When
 * the action is "edit", it also fetches the pet's current values into the widgets and the petClass
 * field. addPet, editPet and deletePet each send one GET request named by its "o" parameter and
 * show the server's message. On success they close this screen and open SettingsPetsList, which
 * the back key also does.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SettingsEditPetInfo extends Activity {
	private TalnoLin talnoLin;
	private SharedPreferences prefs;
	JsonRequester apiClient;
	int userId;
	
	private Button backButton;
	private Button saveButton;
	private Button deleteButton;
	EditText nicknameEdit;
	EditText descriptionEdit;
	private Spinner categorySpinner;
	Spinner classSpinner;
	EditText classEditText;
	int classEditable;   //非0时品种取自classEditText
	private Spinner ageSpinner;	
	private ArrayAdapter categoryAdapter;
	ArrayAdapter classAdapter;
	private ArrayAdapter ageAdapter;  
	int petId ;
	String action;   //添加行为或者编辑行为
	
	String nickname;
	String description;
	/**
	 * Nothing in this class assigns category or age. The add and edit requests send whatever they
	 * hold when called, which may be null.
	 */
	String category;
	String petClass;
	
	/**
	 * These constants serve as request parameter names and as the JSON field names read back in
	 * onCreate. uidKey is also the preferences key for the user id.
	 */
	static String uidKey = "uid";
	static String petIdKey = "petid";
	static String petNameKey = "petname";
	static String petCateKey = "petcate";
	static String petClassKey = "petclass";
	static String petAgeKey = "petage";
	static String petMemoKey = "petmemo";	
	String  age;
	
	/**
	 * One listener instance, built around this activity, is shared by the back, save and delete
	 * buttons.
	 */
	private View.OnClickListener clickListener = new EditPetInfoClickListener(this);

	/**
	 * If classEditable is non-zero, the free-text breed overwrites petClass. Otherwise petClass
	 * keeps its last value. No petid is sent, so the server has only uid plus the form values.
	 */
	void addPet() {
		if(classEditable != 0){
			petClass = classEditText.getText().toString();
		}
		nickname = nicknameEdit.getText().toString();
		description = descriptionEdit.getText().toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "addPet"));
		params.add(new BasicNameValuePair(uidKey, String.valueOf(userId)));
		params.add(new BasicNameValuePair(petNameKey, nickname));
		params.add(new BasicNameValuePair(petCateKey, category));
		params.add(new BasicNameValuePair(petClassKey, petClass));
		params.add(new BasicNameValuePair(petAgeKey, age));
		params.add(new BasicNameValuePair(petMemoKey, description));
		// A null result makes getInt throw, and any missing "success" or "message" key throws too.
		// The catch only logs, so the form stays open.
		JSONObject jsonObject = apiClient.request("http://api.service.example/user.php", "GET", params);
		try {
			int flag = jsonObject.getInt("success");
			Toast.makeText(SettingsEditPetInfo.this, 
					jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
			// Only a flag of exactly 1 leaves the form; any other value keeps it open after the
			// toast.
			if(flag == 1){  //成功后返回宠物列表
				finish();
				Intent intent = new Intent();
				intent.setClass(this,SettingsPetsList.class);
				startActivity(intent);
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	/**
	 * Same steps as addPet, plus the petid taken from the intent, which is -1 if the extra was
	 * absent.
	 */
	void editPet() {
		if(classEditable != 0){
			petClass = classEditText.getText().toString();
		}
		nickname = nicknameEdit.getText().toString();
		description = descriptionEdit.getText().toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "editPet"));
		params.add(new BasicNameValuePair(uidKey, String.valueOf(userId)));
		params.add(new BasicNameValuePair(petIdKey, String.valueOf(petId)));
		params.add(new BasicNameValuePair(petNameKey, nickname));
		params.add(new BasicNameValuePair(petCateKey, category));
		params.add(new BasicNameValuePair(petClassKey, petClass));
		params.add(new BasicNameValuePair(petAgeKey, age));
		params.add(new BasicNameValuePair(petMemoKey, description));
		JSONObject jsonObject = apiClient.request("http://api.service.example/user.php", "GET", params);
		try {
			int flag = jsonObject.getInt("success");
			Toast.makeText(SettingsEditPetInfo.this, 
					jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
			if(flag == 1){
				finish();
				Intent intent = new Intent();
				intent.setClass(this,SettingsPetsList.class);
				startActivity(intent);
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	/**
	 * Sends only uid and petid; the form widgets are not read.
	 */
	void deletePet() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "deletePet"));
		params.add(new BasicNameValuePair(uidKey, String.valueOf(userId)));
		params.add(new BasicNameValuePair(petIdKey, String.valueOf(petId)));
		JSONObject jsonObject = apiClient.request("http://api.service.example/user.php", "GET", params);
		try {
			int flag = jsonObject.getInt("success");
			Toast.makeText(SettingsEditPetInfo.this, 
					jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
			if(flag == 1){
				finish();
				Intent intent = new Intent();
				intent.setClass(this,SettingsPetsList.class);
				startActivity(intent);
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v("SettingsEditPetInfo", "========onCreate=======");

		talnoLin = (TalnoLin) this.getApplicationContext();
		talnoLin.addActivity(this);

		setContentView(R.layout.settings_edit_pet_info);
		
		apiClient = new JsonRequester(this);
		prefs = getSharedPreferences("com.talnolin", Activity.MODE_PRIVATE);
		prefs.edit();
		// -1 when no uid has been stored yet; that value is still sent in every request.
		userId = prefs.getInt(uidKey, -1);
		petId = getIntent().getIntExtra(petIdKey, -1);
		// Only the value "edit" triggers loading and shows the delete button. Any other value
		// leaves a blank form.
		action = getIntent().getStringExtra("petaction");
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		backButton = (Button) findViewById(R.id.btn_back);	
		saveButton = (Button) findViewById(R.id.btn_save);
		nicknameEdit = (EditText) findViewById(R.id.edit_text_nickname);
		descriptionEdit = (EditText) findViewById(R.id.edit_text_description);
		categorySpinner = (Spinner) findViewById(R.id.spinner_category);
		classSpinner = (Spinner) findViewById(R.id.spinner_class);	
		ageSpinner = (Spinner) findViewById(R.id.spinner_age);
		deleteButton = (Button) findViewById(R.id.btn_del);
		classEditText = (EditText) findViewById(R.id.edit_text_class);
		
		backButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);


		// PetOptions supplies the petKinds and petAges arrays. The category listener also receives
		// petOptions, while the age listener receives only this activity.
		PetOptions petOptions = new PetOptions(SettingsEditPetInfo.this);
		categoryAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, petOptions.petKinds);
		categoryAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(categoryAdapter);
		categorySpinner.setOnItemSelectedListener(new PetTypeSpinnerListener(this,petOptions));

		
		ageAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, petOptions.petAges);
		
		ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ageSpinner.setAdapter(ageAdapter);
		ageSpinner.setOnItemSelectedListener(new PetAgeSpinnerListener(this));
		   		
		
		
		if(action.equals("edit")){  //根据编辑行为设置控件内容		
			
			params.add(new BasicNameValuePair("o", "getPetInfo"));
		    params.add(new BasicNameValuePair(uidKey, String.valueOf(userId)));
		    params.add(new BasicNameValuePair(petIdKey, String.valueOf(petId)));		      
		    JSONObject jsonObject = apiClient.request("http://api.service.example/user.php", "GET", params);
			try {
				
				int flag = jsonObject.getInt("success");
				
				Toast.makeText(SettingsEditPetInfo.this, 
						jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				
				if(flag == 1){					
					// The response fields are read with the same key constants used when sending,
					// so both sides share one naming.
					String name = jsonObject.getString(petNameKey);	
					String cate = jsonObject.getString(petCateKey);
					// This local shadows the petClass field; it is copied into the field only in
					// the pos == 0 branch below.
					String petClass = jsonObject.getString(petClassKey);					
					String age = jsonObject.getString(petAgeKey);					
					String memo = jsonObject.getString(petMemoKey);
					nicknameEdit.setText(name);
					
	            	// A memo equal to the text "null" is shown as an empty box, not as the word
	            	// null.
	            	if(memo.equals("null") || memo == null){
	            		
    	          	    descriptionEdit.setText("");

	            	}else{
	            		
	            		descriptionEdit.setText(memo);
	            		
	            	}
					
	            	// getPosition returns the index of cate in petKinds, or -1 if it is not
	            	// listed. For example, a cate equal to the first entry gives 0.
	            	int pos = categoryAdapter.getPosition(cate);  //设置宠物种类
	            			           	
	            	categorySpinner.setSelection(pos, true);
	            	
	            	int agePos = ageAdapter.getPosition(age);
	            	ageSpinner.setSelection(agePos,true);
	            	
	
	            	// Position 0 uses the breed spinner and keeps the server's breed in the field
	            	// for later requests. Any other position, including -1, shows the free-text
	            	// box filled with that breed.
	            	if(pos==0){
	            		classSpinner.setVisibility(View.VISIBLE);
	            		classEditText.setVisibility(View.GONE);
	            		
	            		this.petClass = petClass;
	            	}
	            	else{
	            		classSpinner.setVisibility(View.GONE);
	            		classEditText.setVisibility(View.VISIBLE);
	            		classEditText.setText(petClass);
	            	}	            		            	
					
				}		
			} catch (Exception e) {
				Log.e("Exception", e.toString());			
			}
			// Shown in edit mode even when the fetch failed or the flag was not 1.
			deleteButton.setVisibility(View.VISIBLE);
			}
		

	}

	/**
	 * This and the other lifecycle overrides below only log the callback name, then defer to the
	 * framework.
	 */
	@Override
	protected void onDestroy() {
		Log.v("SettingsEditPetInfo", "========onDestroy=======");
		super.onDestroy();
	}

	/**
	 * Back finishes this screen, explicitly opens SettingsPetsList and consumes the key. Every
	 * other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventProcessed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Intent intent = new Intent();
			intent.setClass(this,SettingsPetsList.class);
			startActivity(intent);
			eventProcessed = true;
			break;
		default:
			eventProcessed = super.onKeyDown(keyCode, event);
		}

		return eventProcessed;
	}

	@Override
	protected void onPause() {
		Log.v("SettingsEditPetInfo", "========onPause=======");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.v("SettingsEditPetInfo", "========onRestart=======");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.v("SettingsEditPetInfo", "========onResume=======");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.v("SettingsEditPetInfo", "========onStart=======");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.v("SettingsEditPetInfo", "========onStop=======");
		super.onStop();
	}

}
