/*
 * Lets the signed-in user edit their profile. onCreate reads the uid and nickname from the
 * "com.talnolin" preferences and fills the spinners from a ProvinceDataLoader. It then fetches the
 * stored profile from the server and preselects matching entries. saveUserInfo sends whatever the
 * user* fields and birth date parts hold when it runs. Apart from userSex, userCity and the birth
 * date, this class never sets those fields itself, so they depend on the listener objects that are
 * built with this activity as their argument. birthMonth stays 0-based, as Calendar and
 * DatePickerDialog use it, except while a save is in progress.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 *	文件名称：SettingsEditUserInfo.java		<br />
 *	内容摘要：编辑用户信息类			<br />
 */
public class SettingsEditUserInfo extends Activity {

	//控件定义
	private TalnoLin app;
	private Button backButton;
	private Button saveButton;
	private Button birthdayButton;
	private Spinner provinceSpinner;
	/**
	 * Fields without private are package-visible, so other classes in this package, such as the
	 * listeners built below, can read and change them.
	 */
	Spinner citySpinner;
	private RadioGroup sexGroup;
	RadioButton maleButton;
	RadioButton femaleButton;
	EditText nicknameEdit, realNameEdit;

	Spinner astroSpinner;
	private Spinner vocationSpinner;
	private Spinner profitSpinner;
	private Spinner degreeSpinner;

	private ArrayAdapter provinceAdapter;
	ArrayAdapter cityAdapter;
	ArrayAdapter astroAdapter;
	private ArrayAdapter vocationAdapter;
	private ArrayAdapter profitAdapter;
	private ArrayAdapter degreeAdapter;

	ArrayList provinces;

	/**
	 * userId is -1 when the preferences hold no "uid". birthMonth is 0-based (January is 0), and
	 * onCreate sets all three birth parts to today's date before any server value replaces them.
	 */
	int userId, birthYear, birthMonth, birthDay;
	String userProvince, userCity,userSex, userAstro, 
		userVocation, userProfit, userDegree;
	private String birthdayText;
	static String keyUid = "uid";
	static String keyAstro = "astro";
	static String keyVocation = "vocation";
	static String keyProfit = "profit";
	static String keyDegree = "degree";
	/**
	 * The response and request use different keys for the same data: the fetched profile reads
	 * "sex" and "birthday", while saveUserInfo sends "usersex" and the separate "bd_y", "bd_m" and
	 * "bd_d" values.
	 */
	private static String keySex = "sex";
	private static String keyBirthday = "birthday";
	static String keyBirthYear = "bd_y";
	static String keyBirthMonth = "bd_m";
	static String keyBirthDay = "bd_d";
	static String keyNickname = "nickname";
	static String keyRealName = "realname";
	static String keyUserSex = "usersex";
	static String keyUserProvince = "usersheng";
	static String keyUserCity = "usershi";

	private SharedPreferences prefs;
	/**
	 * One editor is kept for the whole activity; saveUserInfo uses it to persist the nickname.
	 */
	SharedPreferences.Editor prefsEditor;
	
	//系统变量
	JsonRequester userApi;
	Calendar calendar;
	
	/**
	 * “性别”单选按钮监听器
	 */
	private RadioGroup.OnCheckedChangeListener sexChangeListener = new UserInfoRadioListener(this);

	private View.OnClickListener clickListener = new UserInfoClickListener(this);

	/**
	 * “生日”日期选择器设置监听器
	 */
	private DatePickerDialog.OnDateSetListener birthdaySetListener = new BirthdayDateListener(this);

	/**
	 * 根据月份和日期计算星座
	 */
	static String getAstro(SettingsEditUserInfo info, int month, int day){
		// The array has 13 entries, and the first and last are the same string, so an index of 12
		// (late December) gives the same result as early January.
		String[] astros = {"\u6469\u7faf\u5ea7", "\u6c34\u74f6\u5ea7", "\u53cc\u9c7c\u5ea7", "\u767d\u7f8a\u5ea7",
				"\u91d1\u725b\u5ea7", "\u53cc\u5b50\u5ea7", "\u5de8\u87f9\u5ea7", "\u72ee\u5b50\u5ea7",
				"\u5904\u5973\u5ea7", "\u5929\u79e4\u5ea7", "\u5929\u874e\u5ea7", "\u5c04\u624b\u5ea7",
				"\u6469\u7faf\u5ea7"};
		//每个月中进入下一星座的日期
		int[] startDays = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
		// Each startDays entry is the first day of that month that belongs to the next entry. For
		// month 1 and day 10, 10 < 20 gives index 0. For month 12 and day 25, 25 is not below 22,
		// so the index is 12. month must be 1 to 12, or startDays[month - 1] throws.
		int index = day < startDays[month - 1] ? month - 1 : month;
		return astros[index];
	}
				
	/**
	 * 更新生日按钮上显示的日期
	 */
	final void updateBirthdayText(){
		// birthMonth is 0-based, so 1 is added for display. A stored month of 2 on day 5 shows as
		// "-3-5" after the year.
		birthdayButton.setText(
				
                new StringBuilder()
                    .append(birthYear).append("-")
                    .append(birthMonth + 1).append("-")
                    .append(birthDay));

	}

	/**
	 * 提交修改后的用户信息
	 */
	static void saveUserInfo(SettingsEditUserInfo info){
		//提交时月份按1~12计
		info.birthMonth++;
		// The nickname is committed to the preferences before the request is sent, so the local
		// copy changes even if the server rejects the edit.
		String nickname = info.nicknameEdit.getText().toString();
		info.prefsEditor.putString("nickname", nickname);
		info.prefsEditor.commit();
		String realName = info.realNameEdit.getText().toString();
		Log.v("info", nickname + "  " + realName + "  " + info.userSex + "   "
				+ info.birthYear + "  " + info.birthMonth + "  " + info.birthDay + "  "
				+ info.userProvince + "  " + info.userCity + "  " + info.userAstro + "  "
				+ info.userVocation + "  " + info.userProfit + "  " + info.userDegree);

		// "o" selects the operation on the user endpoint; "edit" here, "get" in onCreate.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("o", "edit"));
		param.add(new BasicNameValuePair(keyUid, String.valueOf(info.userId)));
		param.add(new BasicNameValuePair(keyNickname, nickname));
		param.add(new BasicNameValuePair(keyRealName, realName));
		param.add(new BasicNameValuePair(keyUserSex, info.userSex));
		param.add(new BasicNameValuePair(keyBirthYear, String.valueOf(info.birthYear)));
		param.add(new BasicNameValuePair(keyBirthMonth, String.valueOf(info.birthMonth)));
		param.add(new BasicNameValuePair(keyBirthDay, String.valueOf(info.birthDay)));
		param.add(new BasicNameValuePair(keyAstro, info.userAstro));
		param.add(new BasicNameValuePair(keyUserProvince, info.userProvince));
		param.add(new BasicNameValuePair(keyUserCity, info.userCity));
		param.add(new BasicNameValuePair(keyVocation, info.userVocation));
		param.add(new BasicNameValuePair(keyProfit, info.userProfit));
		param.add(new BasicNameValuePair(keyDegree, info.userDegree));
		JSONObject result = info.userApi.request("http://api.service.example/user.php", "GET", param);

		// A null result is treated as no connection. The month is shifted back to 0-based so that
		// a retry or the date dialog sees the same value as before.
		if(result == null){
			info.birthMonth--;
			Toast.makeText(info, 
					info.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
		}else{
			try {
				String message = result.getString("message");
				int success = result.getInt("success");
				Toast.makeText(info, message, Toast.LENGTH_SHORT).show();
				// Only success == 1 closes the screen. Every other path below undoes the
				// increment, so the fields stay 0-based while the screen stays open.
				if(success == 1){
					info.finish();
				}else{
					info.birthMonth--;
				}
			}catch (Exception e) {
				// A missing "message" or "success" key also lands here, and only the month is
				// restored, with no toast.
				info.birthMonth--;
				Log.e("Exception", e.toString());
			}
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("SettingsEditUserInfo","========onCreate=======");
        app = (TalnoLin) getApplicationContext();
        // Registers this activity with the application object before any views are created.
        app.addActivity(this);
        
        //加载界面主题
        setContentView(R.layout.settings_edit_user_info);
        
        //初始化
        backButton = (Button)findViewById(R.id.btn_back);
        saveButton = (Button)findViewById(R.id.btn_save);
        birthdayButton = (Button)findViewById(R.id.btn_birthday);
        provinceSpinner = (Spinner)findViewById(R.id.spinner_province);
        citySpinner = (Spinner)findViewById(R.id.spinner_city);
        nicknameEdit = (EditText)findViewById(R.id.edit_text_nickname);
        realNameEdit = (EditText)findViewById(R.id.edit_text_real_name);
        astroSpinner = (Spinner)findViewById(R.id.spinner_astrolabe);
        vocationSpinner = (Spinner)findViewById(R.id.spinner_vocation);
        profitSpinner = (Spinner)findViewById(R.id.spinner_profit);
        degreeSpinner = (Spinner)findViewById(R.id.spinner_degree);
        sexGroup = (RadioGroup)findViewById(R.id.radio_group_sex);
        maleButton = (RadioButton)findViewById(R.id.radio_button_male);
        femaleButton = (RadioButton)findViewById(R.id.radio_button_female);

        userApi = new JsonRequester(this);
		prefs = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Without a stored "uid", -1 is sent as the user id in both requests.
		userId = prefs.getInt("uid", -1);

		provinces = new ArrayList();
		String nickname = prefs.getString("nickname", "");
		nicknameEdit.setText(nickname);
		
		// Today's date is the default birthday until the fetched profile supplies one.
		calendar = Calendar.getInstance();
		birthYear = calendar.get(Calendar.YEAR);
		birthMonth = calendar.get(Calendar.MONTH);
		birthDay = calendar.get(Calendar.DAY_OF_MONTH);
		// The sex listener is attached only further down, so this first setChecked does not reach
		// it, and userSex is set directly from the checked button's label.
		maleButton.setChecked(true);
		if(femaleButton.isChecked()){
			userSex = femaleButton.getText().toString();
		}else{
			userSex = maleButton.getText().toString();
		}
		
		//事件监听
        backButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        birthdayButton.setOnClickListener(clickListener);
        
        sexGroup.setOnCheckedChangeListener(sexChangeListener);
		
		//加载本地省市数据
		ProvinceDataLoader province = new ProvinceDataLoader(this);
		// loadProvinceList returns the province list, but the spinners are fed from the loader's
		// name lists, which must be filled by the time the adapters are built.
		provinces = province.loadProvinceList();
		provinceAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, province.provinceNames);
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(this));
		
		astroAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, province.astroNames);
		astroAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		astroSpinner.setAdapter(astroAdapter);
		astroSpinner.setOnItemSelectedListener(new AstroSpinnerListener(this));
		
		
		vocationAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, province.vocationNames);
		vocationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vocationSpinner.setAdapter(vocationAdapter);
		vocationSpinner.setOnItemSelectedListener(new VocationSpinnerListener(this));
        
        
		profitAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, province.profitNames);
		profitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		profitSpinner.setAdapter(profitAdapter);
		profitSpinner.setOnItemSelectedListener(new ProfitSpinnerListener(this));
		
		degreeAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, province.degreeNames);
		degreeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		degreeSpinner.setAdapter(degreeAdapter);
		degreeSpinner.setOnItemSelectedListener(new DegreeSpinnerListener(this));
		
        //加载用户信息
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	    params.add(new BasicNameValuePair("o", "get"));
	    params.add(new BasicNameValuePair(keyUid, String.valueOf(userId)));
	    params.add(new BasicNameValuePair("userid", String.valueOf(userId)));
	    // The same user id is sent under both "uid" and "userid".
	    JSONObject jsonUser = userApi.request("http://api.service.example/user.php", "GET", params);
		
	    if(jsonUser == null){
			Toast.makeText(SettingsEditUserInfo.this, 
						getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
	    }else{
	    	try {
	        	Log.v("header jsonUser", jsonUser.toString());
	        	int success = jsonUser.getInt("success");
				String message = jsonUser.getString("message");
	    		
	        	// Only 0 and 1 are handled; any other success value leaves the form with its
	        	// defaults and shows nothing.
	        	switch(success){
	        		case 0:	//failure
	        			Toast.makeText(SettingsEditUserInfo.this, message, Toast.LENGTH_SHORT).show();
	        			break;
	        		case 1:	//success
	        			String realName = jsonUser.getString(keyRealName);
	        			String sex = jsonUser.getString(keySex);
	        			birthdayText = jsonUser.getString(keyBirthday);
	        			String astro = jsonUser.getString(keyAstro);
	        			String provinceName = jsonUser.getString(keyUserProvince);
	        			String city = jsonUser.getString(keyUserCity);
	        			String vocation = jsonUser.getString(keyVocation);
	        			String profit = jsonUser.getString(keyProfit);
	        			String degree = jsonUser.getString(keyDegree);
	        			
	        			// The listener is attached by now, so these setChecked calls reach it. An
	        			// empty value or the literal "男" selects the male button, and anything
	        			// else selects female.
	        			if(sex.equals("")){
	        				maleButton.setChecked(true);
	        			}else if(sex.equals("男")){
	        				maleButton.setChecked(true);
	        			}else{
	        				femaleButton.setChecked(true);
	        			}
	        			
	        			// The server may return the text "null" for a missing real name, which is
	        			// skipped so the field stays empty.
	        			if(!realName.equals("null") && realName != null){
	        				realNameEdit.setText(realName);
	        			}
	        			
	        			// The birthday arrives as Unix seconds and is multiplied by 1000 for
	        			// Date's milliseconds. It is formatted in the device's default time zone,
	        			// and characters 0-3, 5-6 and 8-9 give year, month and day. A month text
	        			// of "03" becomes 3, then 2 after the decrement, to match the 0-based
	        			// field.
	        			if(!birthdayText.equals("null") && birthdayText != null){
	        				Long birthdayLong = Long.parseLong(birthdayText)*1000;
		        			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		        			String birthday = sdf.format(new Date(birthdayLong));
		        			String year = birthday.substring(0,4);
		        			String month = birthday.substring(5,7);
		        			String day = birthday.substring(8,10);
		        			birthYear = Integer.parseInt(year);
		        			birthMonth = Integer.parseInt(month);
		        			birthDay = Integer.parseInt(day);
		        			birthMonth--;
	        			}
	        			// Runs whether or not a birthday was returned, so the button shows either
	        			// the fetched date or today.
	        			updateBirthdayText();
	        			
	        			// Each remaining spinner is positioned by finding the returned text among
	        			// its adapter's items. setSelection with true animates the change and lets
	        			// the spinner's selection listener react.
	        			if(!astro.equals("") && astro != ""){
	        				int astroPosition = astroAdapter.getPosition(astro);
	        				astroSpinner.setSelection(astroPosition, true);
	        			}
	        			
	        			if(!provinceName.equals("") && provinceName != ""){
	        				int provincePosition = provinceAdapter.getPosition(provinceName);
	        				provinceSpinner.setSelection(provincePosition, true);
	        			}
	        			
	        			// The city is only stored in userCity here; the city spinner is not
	        			// touched in this method.
	        			if(!city.equals("") && city != ""){
	        				userCity = city;
	        			}
	        			
	        			if(!vocation.equals("") && vocation != ""){
	        				int vocationPosition = vocationAdapter.getPosition(vocation);
	        				vocationSpinner.setSelection(vocationPosition, true);
	        			}
	        			
	        			if(!profit.equals("") && profit != ""){
	        				int profitPosition = profitAdapter.getPosition(profit);
	        				profitSpinner.setSelection(profitPosition, true);
	        			}
	        			
	        			if(!degree.equals("") && degree != ""){
	        				int degreePosition = degreeAdapter.getPosition(degree);
	        				degreeSpinner.setSelection(degreePosition, true);
	        			}
	        			
	        			break;
	        	}
	    	}catch (Exception e) {
	    		Log.e("Exception", e.toString());
	    	}
	    }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Id 1 builds the birthday picker from the current 0-based fields; any other id returns
    	// null.
    	DatePickerDialog datePicker = null;
        switch (id) {
	        case 1:	//生日日期选择器
	        	datePicker = new DatePickerDialog(this, birthdaySetListener, 
				    						birthYear, birthMonth, birthDay);
	            break;
        }
        return datePicker;
    }

    @Override
    protected void onDestroy() {
        Log.v("SettingsEditUserInfo","========onDestroy=======");
        super.onDestroy();
    }
	
	/**
	 * 按键处理：返回键关闭当前界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean returnValue = false;
		
	    // Back closes the screen and reports the key as handled; other keys go to the default
	    // handling.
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
        Log.v("SettingsEditUserInfo","========onPause=======");
        super.onPause();
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Managed dialogs are created once and reused, so the date is refreshed here on every
        // showing to reflect the latest birth fields.
        switch (id) {
	        case 1:
	            ((DatePickerDialog) dialog).updateDate(birthYear, birthMonth, birthDay);
	            break;
        }
    }
	
    @Override
    protected void onRestart() {
        Log.v("SettingsEditUserInfo","========onRestart=======");
        super.onRestart();
    }
    
    @Override
    protected void onResume() {
        Log.v("SettingsEditUserInfo","========onResume=======");
        super.onResume();
    }									
    
    @Override
    protected void onStart() {
        Log.v("SettingsEditUserInfo","========onStart=======");
        super.onStart();
    }
	
    @Override
    protected void onStop() {
        Log.v("SettingsEditUserInfo","========onStop=======");
        super.onStop();
    }
}
