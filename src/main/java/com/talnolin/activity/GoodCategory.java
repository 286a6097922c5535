/*
 * Lists the subcategories of one goods category, chosen by an index passed in the launching
 * intent. onCreate reads the uid and the "index" extra and, only when the index is present and not
 * -1, calls loadClasses. loadClasses sends a getClass GET request with the uid and index as gid.
 * On success it stores the parent name, count and class array, then showClasses fills the table
 * and categoryIds. The click listeners receive this activity, and categoryIds lets a row position
 * map to its cid.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dina.ui.widget.UITableView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;

public class GoodCategory extends Activity {
	private ImageButton menuButton;             /*导航栏按钮*/	
	private TextView titleView;                /*标题*/
	private UITableView tableView ;
	
	private SharedPreferences prefs;           /*保存用户ID*/
	private int uid;                           /*用户ID*/
	private JsonRequester jsonRequester;
	JSONArray categories;
	/**
	 * categoryIds[i] holds the cid of the table row at position i.
	 */
	int[] categoryIds;                         /*所属该商品子分类类*/
	private String title;                      /*定义商品父类名*/
	/**
	 * Read from "c_num"; it sizes categoryIds and must be above zero for rows to be shown.
	 */
	private int count;                         /*保存该商品子类数*/
	private int selectedIndex;                 /*商品索引*/
	/* Define Json key Words*/
	private String uidKey = "uid";
	private String successKey = "success";
	private String gidKey = "gid";
	private String messageKey = "message";
	private String cNumKey = "c_num";                 /*Json对象内容子类数*/
	private String classKey = "class";
	private String cidKey = "cid";                     /*Json对象内容子类ID*/
	String cnameKey = "cname";                         /*Json对象内容子类名*/
	private String gNameKey = "g_name";                 /*Json对象内容父类名*/
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodcategory_item);  
        menuButton = (ImageButton) findViewById(R.id.imgbtn_menu);
        tableView = (UITableView) findViewById(R.id.tableView1);
        titleView  = (TextView)findViewById(R.id.news);
        prefs = this.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
        uid = prefs.getInt("uid", -1);        
        jsonRequester = new JsonRequester(this);
        Bundle extras = getIntent().getExtras();
        // With no extras, or with index -1, no request is sent and the table stays empty.
        if(extras != null){
        	selectedIndex = extras.getInt("index", -1);
        	if(selectedIndex != -1) loadClasses();
        }
        menuButton.setOnClickListener(new CategoryMenuListener(this));
        CategoryItemListener categoryListener = new CategoryItemListener(this);
        tableView.setClickListener(categoryListener);
    }
    /**
     * load classes
     * */
    private void loadClasses() {
    	List<NameValuePair> params = new ArrayList<NameValuePair>();         /*添加NameValuePair*/
        params.add(new BasicNameValuePair("o", "getClass"));                 
        params.add(new BasicNameValuePair(uidKey, uid+""));                  /*添加用户UID*/
        // The selected index is sent as the gid, e.g. index 3 becomes gid "3".
        params.add(new BasicNameValuePair(gidKey, selectedIndex+""));
        JSONObject response = jsonRequester.makeHttpRequest("http://api.appservice.example/share.php", "GET", params);

  	    if (response == null) {
  	    	Toast.makeText(this, this.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
  	    } else {
    	    try {
    	    	// "message" is required in every reply: if it is missing, getString throws and
    	    	// even a success reply is dropped to the log.
    	    	int success = response.getInt(successKey);
    	    	String message = response.getString(messageKey);
    	    	// Only 0 and 1 are handled; any other value does nothing.
    	    	switch (success) {
    	    		case 0:                                             /*错误消息*/
    	    			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    	    			break;
    	    		case 1:
    	    			title = response.getString(gNameKey);
    	    			count = response.getInt(cNumKey);
    	    			categories = response.getJSONArray(classKey);
    	    			// Rows are shown only when both the reported count and the array are
    	    			// non-empty.
    	    			if(count > 0 && categories.length() > 0) {
    	    				showClasses();
    	    			}
    	    			break;
    	    	} 
    	    } catch (Exception e) {
    	    	Log.e("Exception", e.toString());
    	    }
  	    }
    }
    /**
     * show class
     * */
    private void showClasses() {
    	// The array is sized from the server's count, while the loop runs over the array's actual
    	// length.
    	categoryIds = new int[count];
    	titleView.setText(title);
    	for(int i = 0; i < categories.length(); i++) {
    		try {
    			// The name is added before the cid is read, so a row with a bad "cid" stays
    			// visible but keeps id 0.
    			tableView.addBasicItem(categories.getJSONObject(i).getString(cnameKey));
    			categoryIds[i] = categories.getJSONObject(i).getInt(cidKey);    			
    		} catch(JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	// Rows added with addBasicItem appear only after commit.
    	tableView.commit();
    }

}
