/*
 * Shows a list of news items fetched from the network, with the search, ask and secondary list
 * widgets hidden. onCreate wires the click listeners and checks connectivity before starting a
 * NewsLoadTask. It then binds a NewsAdapter to the newsItems list. parseResponse turns a JSON
 * reply into maps appended to that same list. For error statuses it stores the reply's message and
 * notifies the handler instead.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.common.NewsAdapter;
import com.talnolin.view.UCenterListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsSearch extends Activity {
	
	JsonRequester request;
	private SharedPreferences prefs;
	int userId = -1;
	private Button askButton;
	private Button backButton;
	private Button searchButton;
	private UCenterListView listView;
	private ListView newsListView;
	private TextView titleView;
	private EditText searchEdit;
	NewsAdapter adapter;
	ProgressBar progressBar;
	/**
	 * Filled from the launching intent's "key" extra in onCreate.
	 */
	String extraKey = "";
	
	private View.OnClickListener buttonClickListener = new NewsSearchClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new NewsSearchItemClickListener(this);
	
	/**
	 * Receives messages whose what is the status code from parseResponse (2, 3 or 9).
	 */
	private Handler handler = new NewsSearchHandler(this);
	
	/**
	 * Set by parseResponse just before the handler is notified, so the handler can read the text
	 * for that status.
	 */
	String message;
	ArrayList newsItems;
	
	/**
	 * Status 1 appends one map per news entry: "answers" (a list of maps with "t" and "option"),
	 * "zhidaoid" taken from "newsid", "datetime", "isread" and "title". No handler message is sent
	 * for it. Statuses 2, 9 and 3 copy "message" and post a handler message. Any other status does
	 * nothing.
	 */
	public final void parseResponse(JSONObject httpRes) {
		// Cleared first so a success or unknown status never leaves the previous reply's text
		// behind.
		message = "";
		try {
			int tag = httpRes.getInt("status");
			switch(tag){
			case 1:
				JSONArray infos = httpRes.getJSONArray("news");
				for(int i=0; i<infos.length(); i++){
					int zhidaoid = infos.getJSONObject(i).getInt("newsid");
					String datetime = infos.getJSONObject(i).getString("datetime");
					int isread = infos.getJSONObject(i).getInt("isread");
					String title = infos.getJSONObject(i).getString("title");
					JSONArray contents = infos.getJSONObject(i).getJSONArray("content");
					HashMap map = new HashMap();
					ArrayList items = new ArrayList();
					for(int j=0; j<contents.length(); j++){
						HashMap item = new HashMap();
						String questions = contents.getJSONObject(j).getString("t");
						String questionkey = contents.getJSONObject(j).getString("option");
						item.put("t", questions);
						item.put("option", questionkey);
						items.add(item);
					}
					map.put("answers", items);
					map.put("zhidaoid", zhidaoid);
					map.put("datetime", datetime);
					map.put("isread", isread);
					map.put("title", title);
					newsItems.add(map);
				}
				Log.v("listitemsize", "   "+newsItems.size());
				break;
			case 2:
			case 9:
				message = httpRes.getString("message");
				handler.obtainMessage(tag).sendToTarget();
				break;
			case 3:
				message = httpRes.getString("message");
				handler.obtainMessage(tag).sendToTarget();
				break;
			}

		} catch (Exception e) {
			Log.e("Exception", String.valueOf(e.getMessage()));
		}
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhidao);
		prefs = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		request = new JsonRequester(this);
		SharedPreferences.Editor spe = prefs.edit();
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, or getExtras returns null and this call throws.
		extraKey = extras.getString("key");
		backButton = (Button)findViewById(R.id.btn_back);
		askButton = (Button)findViewById(R.id.btn_ask);
		searchButton = (Button)findViewById(R.id.btn_search);
		progressBar = (ProgressBar)findViewById(R.id.progressbar_user_center);
		listView = (UCenterListView)findViewById(R.id.list);
		newsListView = (ListView)findViewById(R.id.list1);
		searchEdit = (EditText)findViewById(R.id.search);
		titleView = (TextView)findViewById(R.id.textview_title);
		
		askButton.setVisibility(View.GONE);
		titleView.setText("新闻");
		searchButton.setVisibility(View.GONE);
		searchEdit.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		newsListView.setVisibility(View.VISIBLE);
		
		backButton.setOnClickListener(buttonClickListener);
		askButton.setOnClickListener(buttonClickListener);
		newsListView.setOnItemClickListener(itemClickListener);
		
		newsItems = new ArrayList();
		
		// Stays -1 when no uid has been stored.
		userId = prefs.getInt("uid", -1);
		Resources res = this.getResources();
		WindowManager w_manage = this.getWindowManager();
		Handler asyncload = new Handler();
		newsItems = new ArrayList();
		
		ConnectivityManager connManager =  (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
         NetworkInfo  networkinfo= connManager.getActiveNetworkInfo();  
         // A load starts only with an available active network. Otherwise the spinner is hidden
         // and a toast asks the user to check the network.
         if(networkinfo!=null&&networkinfo.isAvailable()){  
    		NewsLoadTask loadTask = new NewsLoadTask(this);
    		loadTask.execute();
         }else{  
        	progressBar.setVisibility(View.GONE);
       	    Toast.makeText(this,res.getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
         }
         
		// The adapter wraps the list instance assigned just above, the same list parseResponse
		// appends to.
		adapter = new NewsAdapter(this, newsItems);
		newsListView.setAdapter(adapter);
	}
	
	

}
