/*
 * Shows a form for an address made of province, city, district, street, name and phone, and sends
 * it to the lottery endpoint. On creation it loads data either from a lottery log record, when the
 * intent carries a logid, or from the user record. Either way, it hands the server's code to a
 * handler as the message's what value. The static saveAddress reads the edit texts, posts them,
 * adding logid only when it is positive, and closes the screen on status 1.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Shouhuo extends Activity{
    /**
     * These keys read the log record's fields in loadLogInfo; uidKey also names the user-id
     * request parameter.
     */
    private static String uidKey = "uid";
    private static String provinceKey = "user_sheng";
    private static String cityKey = "user_shi";
    private static String districtKey = "user_qu";
    private static String addressKey = "user_addr";
    private static String userNameKey = "user_name";
    private static String mobileKey = "user_mobile";

    private TalnoLin app;
    private SharedPreferences prefs;
    private Button backButton;
    private Button saveButton;
    EditText provinceEdit;
    EditText cityEdit;
    EditText districtEdit;
    EditText streetEdit;
    EditText nameEdit;
    EditText phoneEdit;

    String province;
    String city;
    String district;
    String address;
    String userName;
    String mobile;
    int userId;
    /**
     * -1 means no log record; onCreate replaces it from the "logid" extra, and it decides both
     * which record is loaded and whether saveAddress sends logid.
     */
    int logId = -1;
    JsonRequester requester;

    private View.OnClickListener clickListener = new ShouhuoClickListener(this);

    /**
     * On success 1 only province and city are stored, read from "usersheng" and "usershi", which
     * differ from the underscored keys used for log records.
     */
    private void loadUserInfo() {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("o", "get"));
        params.add(new BasicNameValuePair(uidKey, userId+""));
        params.add(new BasicNameValuePair("userid",userId+""));

        JSONObject user = requester.request("http://api.app-server.example/user.php", "GET", params);
        if (user == null) {
            Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
        } else{
            try {
                Log.v("header jsonUser", user.toString());
                // This endpoint reports its outcome in "success", whereas the lottery calls use
                // "status".
                int result = user.getInt("success");
                String message = user.getString("message");
                switch(result){
                    case 0:
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        province = user.getString("usersheng");
                        city = user.getString("usershi");
                        break;
                }
                // Sent for every code after any fields are set, so ShouhuoTextHandler receives the
                // code as what and finds the values in place when it runs.
                userHandler.obtainMessage(result).sendToTarget();
            } catch (Exception ex){
                Log.e("Exception", ex.toString());
            }
        }
    }

    /**
     * Reads the six edit texts and posts them to lottery.php with operation saveaddress.
     */
    static void saveAddress(Shouhuo shouhuo) {
        String province = shouhuo.provinceEdit.getText().toString();
        String city = shouhuo.cityEdit.getText().toString();
        String district = shouhuo.districtEdit.getText().toString();
        String street = shouhuo.streetEdit.getText().toString();
        String name = shouhuo.nameEdit.getText().toString();
        String phone = shouhuo.phoneEdit.getText().toString();

        List params = new ArrayList();
        params.add(new BasicNameValuePair("o", "saveaddress"));
        params.add(new BasicNameValuePair("uid", shouhuo.userId+""));
        // A logId of 0 or -1 is left out, so the server then receives only uid and the address
        // fields.
        if (shouhuo.logId > 0) {
            params.add(new BasicNameValuePair("logid", shouhuo.logId+""));
        }
        params.add(new BasicNameValuePair("user_sheng", province));
        params.add(new BasicNameValuePair("user_shi", city));
        params.add(new BasicNameValuePair("user_qu", district));
        params.add(new BasicNameValuePair("user_addr", street));
        params.add(new BasicNameValuePair("user_name", name));
        params.add(new BasicNameValuePair("user_mobile", phone));

        JSONObject result = shouhuo.requester.request("http://api.app-server.example/lottery.php", "GET", params);
        // A null reply throws on the first read and is only logged, with no toast.
        try {
            String message = result.getString("message");
            // On status 1 the message is shown and the activity finishes; any other status shows
            // the message and keeps the form open.
            if (result.getInt("status") == 1) {
                Toast.makeText(shouhuo, message, Toast.LENGTH_SHORT).show();
                shouhuo.finish();
            }
            Toast.makeText(shouhuo, message, Toast.LENGTH_SHORT).show();
        } catch (Exception ex){
            Log.e("Exception", ex.toString());
        }
    }

    /**
     * On status 1 all six fields are stored from the underscored keys; then the status goes to
     * ShouhuoInfoHandler, unless reading the reply threw.
     */
    private void loadLogInfo(){
        List params = new ArrayList();
        params.add(new BasicNameValuePair("o", "getlog"));
        params.add(new BasicNameValuePair(uidKey, userId+""));
        params.add(new BasicNameValuePair("logid", logId+""));

        JSONObject logInfo = requester.request("http://api.app-server.example/lottery.php", "GET", params);
        if (logInfo == null) {
            Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
        } else{
            try {
                Log.v("header jsonUser", logInfo.toString());
                int result = logInfo.getInt("status");
                String message = logInfo.getString("message");
                switch(result){
                    case 0:
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        userName = logInfo.getString(userNameKey);
                        province = logInfo.getString(provinceKey);
                        city = logInfo.getString(cityKey);
                        district = logInfo.getString(districtKey);
                        address = logInfo.getString(addressKey);
                        mobile = logInfo.getString(mobileKey);
                        break;
                }
                logHandler.obtainMessage(result).sendToTarget();
            } catch (Exception ex){
                Log.e("Exception", ex.toString());
            }
        }
    }

    /**
     * Both handlers are created during construction, before onCreate, so they exist when the loads
     * run there.
     */
    private Handler logHandler = new ShouhuoInfoHandler(this);

    private Handler userHandler = new ShouhuoTextHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (TalnoLin)getApplicationContext();
        app.addActivity(this);
        setContentView(R.layout.shouhuo);
        // Keeps the soft keyboard hidden when the screen opens, even though the form has edit
        // texts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        requester = new JsonRequester(this);

        provinceEdit = (EditText)findViewById(R.id.edit_text_sheng);
        cityEdit = (EditText)findViewById(R.id.edit_text_shi);
        districtEdit = (EditText)findViewById(R.id.edit_text_qu);
        streetEdit = (EditText)findViewById(R.id.edit_text_jiedao);
        nameEdit = (EditText)findViewById(R.id.edit_text_name);
        phoneEdit = (EditText)findViewById(R.id.edit_text_phone);

        backButton = (Button)findViewById(R.id.btn_back);
        saveButton = (Button)findViewById(R.id.btn_save);

        prefs = getSharedPreferences("com.talnolin", Activity.MODE_PRIVATE);
        userId = prefs.getInt("uid", -1);

        // With no extras, or no "logid" among them, logId stays -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            logId = bundle.getInt("logid", -1);
        }

        // The load runs during onCreate, before the buttons get their listener.
        if(logId != -1) {
            loadLogInfo();
        } else{
            loadUserInfo();
        }

        backButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);

    }
}
