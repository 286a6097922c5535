/*
 * Shows the goods categories in a second table, below a first table that holds one fixed "my mark"
 * row. onCreate reads the uid from the shared preferences and always calls loadCategories, which
 * sends a getCategory GET request. On success loadCategories keeps the count and the category
 * array, and showCategories fills both tables and goodIds. Each table gets its own click listener,
 * built with this activity so it can reach the tables and goodIds.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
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

public class GoodShuaiXuan extends Activity {
	private ImageButton menuButton;

	private UITableView categoryTable;              /*显示常用列表*/
	private UITableView goodsTable;              /*显示商品分类*/
	private SharedPreferences prefs;
	
	private int uid;                   /*用户ID*/
	private JsonRequester jsonRequester;
	private JSONArray categories;
	/**
	 * goodIds[i] holds the gid of goodsTable row i.
	 */
	int[] goodIds;                    /*各商品分类ID*/
	/*JsonKey*/
	private String uidKey = "uid";
	private String gNumKey = "g_num";
	private String successKey = "success";
	private String categoryKey = "category";
	private String gidKey = "gid";
	private String gnameKey = "gname";
	private String messageKey = "message";
	/**
	 * Read from "g_num"; it sizes goodIds and must be above zero for anything to be shown.
	 */
	private int goodCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.good_shuaixuan_item);  
        menuButton = (ImageButton) findViewById(R.id.imgbtn_menu);
        categoryTable = (UITableView) findViewById(R.id.tableView1);
        goodsTable = (UITableView) findViewById(R.id.tableView2);
        prefs = this.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
        uid = prefs.getInt("uid", -1);       
        jsonRequester = new JsonRequester(this);

        // Runs on every creation; unlike GoodCategory, it needs no intent extra.
        loadCategories();
        
        menuButton.setOnClickListener(new ShuaiXuanMenuListener(this));
        ShuaiXuanCategoryListener categoryListener = new ShuaiXuanCategoryListener(this);
        ShuaiXuanGoodListener goodListener = new ShuaiXuanGoodListener(this);
        
        // The two tables use separate listeners, so a click's position belongs to that table
        // alone.
        categoryTable.setClickListener(categoryListener);
        goodsTable.setClickListener(goodListener);
    }
    /**
     * load categories
     * */
    private void loadCategories() {
    	List<NameValuePair> params = new ArrayList<NameValuePair>();         /*添加NameValuePair*/
        params.add(new BasicNameValuePair("o", "getCategory")); 
        params.add(new BasicNameValuePair(uidKey, uid+""));
        /*Query params*/
        JSONObject response = jsonRequester.makeHttpRequest("http://api.appservice.example/share.php", "GET", params);
  	    if (response == null) {
  	    	Toast.makeText(this, this.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
  	    } else {
    	    try {
    	    	// A missing "message" makes getString throw, so the reply is only logged and both
    	    	// tables stay empty.
    	    	int success = response.getInt(successKey);
    	    	String message = response.getString(messageKey);
    	    	switch (success) {
    	    		case 0:                                             /*错误消息*/
    	    			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    	    			break;
    	    		case 1:
    	    			goodCount = response.getInt(gNumKey);
    	    			categories = response.getJSONArray(categoryKey);
    	    			// Both tables, including the fixed row, are filled only when the count and
    	    			// the array are non-empty.
    	    			if(goodCount > 0 && categories.length() > 0) {
    	    				showCategories();
    	    			}
    	    			break;
    	    	} 
    	    } catch (Exception e) {
    	    	Log.e("Exception", e.toString());
    	    }
  	    }
    }
    /**
     * show categories
     * */
    private void showCategories() {
    	// The fixed row is committed on its own, before any category rows are added.
    	categoryTable.addBasicItem(this.getResources().getString(R.string.my_mark));    /*初始化显示“常用列表”*/
    	categoryTable.commit();  	
    	goodIds = new int[goodCount];
    	for(int i = 0; i < categories.length(); i++) {
    		try {
    			// If "gname" fails the row is skipped, but if only "gid" fails the row is shown
    			// with id 0.
    			goodsTable.addBasicItem(categories.getJSONObject(i).getString(gnameKey));
    			goodIds[i] = categories.getJSONObject(i).getInt(gidKey);
    		} catch(JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	// The category rows appear only after this single commit.
    	goodsTable.commit();
    }

}
