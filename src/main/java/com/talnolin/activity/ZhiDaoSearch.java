package com.talnolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.adapter.ZhidaoListAdapter;
import com.talnolin.view.UCenterListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the question list fetched for the lookup key passed in the "key" extra; replies with a
 * message are routed through the handler.
 */
public class ZhiDaoSearch extends Activity
{

  public ZhiDaoSearch()
  {
    message = "";
    userId = -1;
    lookupKey = "";
    clickListener = new ZhiDaoSearchClickListener(this);
    itemClickListener = new ZhiDaoSearchItemClickListener(this);
    handler = new ZhiDaoSearchHandler(this);
  }

  // Status 1 carries the question list; statuses 2, 3 and 9 carry a message for the handler.
  public final void handleResponse(JSONObject jsonobject)
  {
    // Cleared first so a status-1 reply leaves no message from an earlier reply.
    message = "";
    try
    {
      int i = jsonobject.getInt("status");
      switch (i)
      {
      case 1:
        JSONArray jsonarray2 = jsonobject.getJSONArray("zhidaos");
        // Each question becomes one map appended to items; entries are never cleared here, so
        // repeated replies accumulate.
        for (int i2 = 0; i2 < jsonarray2.length(); i2++)
        {
          int l1 = jsonarray2.getJSONObject(i2).getInt("zhidaoid");
          String s6 = jsonarray2.getJSONObject(i2).getString("datetime");
          String s7 = jsonarray2.getJSONObject(i2).getString("username");
          int k2 = jsonarray2.getJSONObject(i2).getInt("uid");
          int i3 = jsonarray2.getJSONObject(i2).getInt("isread");
          String s8 = jsonarray2.getJSONObject(i2).getString("pubsite");
          String s9 = jsonarray2.getJSONObject(i2).getString("fromdevice");
          String s10 = jsonarray2.getJSONObject(i2).getString("title");
          String s11 = jsonarray2.getJSONObject(i2).getString("content");
          String s12 = jsonarray2.getJSONObject(i2).getString("imgurl");
          String s13 = jsonarray2.getJSONObject(i2).getString("imgurl_big");
          int k3 = jsonarray2.getJSONObject(i2).getInt("answernum");
          JSONArray jsonarray3 = jsonarray2.getJSONObject(i2).getJSONArray("answers");
          HashMap hashmap = new HashMap();
          ArrayList arraylist = new ArrayList();
          // Answers become a list of maps, each with its own list of content pieces.
          for (int i4 = 0; i4 < jsonarray3.length(); i4++)
          {
            HashMap hashmap1 = new HashMap();
            int i5 = jsonarray3.getJSONObject(i4).getInt("answerid");
            int j5 = jsonarray3.getJSONObject(i4).getInt("userid");
            String s14 = jsonarray3.getJSONObject(i4).getString("username");
            String s15 = jsonarray3.getJSONObject(i4).getString("userhead");
            String s16 = jsonarray3.getJSONObject(i4).getString("datetime");
            ArrayList arraylist1 = new ArrayList();
            JSONArray jsonarray4 = jsonarray3.getJSONObject(i4).getJSONArray("content");
            // Every content piece keeps its "t" and "option" strings as given.
            for (int k5 = 0; k5 < jsonarray4.length(); k5++)
            {
              HashMap hashmap2 = new HashMap();
              String s17 = jsonarray4.getJSONObject(k5).getString("t");
              String s18 = jsonarray4.getJSONObject(k5).getString("option");
              hashmap2.put("t", s17);
              hashmap2.put("option", s18);
              arraylist1.add(hashmap2);
            }

            hashmap1.put("answerid", Integer.valueOf(i5));
            hashmap1.put("userid", Integer.valueOf(j5));
            hashmap1.put("username", s14);
            hashmap1.put("userhead", s15);
            hashmap1.put("datetime", s16);
            hashmap1.put("content", arraylist1);
            arraylist.add(hashmap1);
          }

          hashmap.put("answers", arraylist);
          hashmap.put("zhidaoid", Integer.valueOf(l1));
          hashmap.put("datetime", s6);
          hashmap.put("username", s7);
          hashmap.put("uid", Integer.valueOf(k2));
          hashmap.put("isread", Integer.valueOf(i3));
          hashmap.put("pubsite", s8);
          hashmap.put("fromdevice", s9);
          hashmap.put("content", s11);
          hashmap.put("title", s10);
          hashmap.put("imgurl", s12);
          hashmap.put("imgurl_big", s13);
          hashmap.put("answernum", Integer.valueOf(k3));
          // Items is the list the adapter was built on, so new rows show once the adapter is
          // notified.
          items.add(hashmap);
        }

        Log.v("listitemsize", (new StringBuilder()).append("   ").append(items.size()).toString());
        break;

      case 2:
        message = jsonobject.getString("message");
        handler.obtainMessage(i).sendToTarget();
        break;

      case 9:
        message = jsonobject.getString("message");
        handler.obtainMessage(i).sendToTarget();
        break;

      case 3:
        message = jsonobject.getString("message");
        handler.obtainMessage(i).sendToTarget();
        break;
      }
      // Any other status is ignored without a message.
      return;
    }
    catch (Exception exception)
    {
      // A missing key or wrong type stops parsing at that entry; questions already added stay in
      // items.
      Log.e("Exception", exception.getMessage().toString());
    }
  }

  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(com.talnolin.R.layout.zhidao);
    app = (TalnoLin)getApplicationContext();
    app.addActivity(this);
    prefs = getSharedPreferences("com.talnolin", 0);
    session = new JsonRequester(this);
    prefs.edit();
    Intent intent = getIntent();
    Bundle bundle1 = intent.getExtras();
    // Throws if the intent carries no extras, since getExtras() then returns null.
    lookupKey = bundle1.getString("key");
    backButton = (Button)findViewById(com.talnolin.R.id.btn_back);
    askButton = (Button)findViewById(com.talnolin.R.id.btn_ask);
    searchButton = (Button)findViewById(com.talnolin.R.id.btn_search);
    progressBar = (ProgressBar)findViewById(com.talnolin.R.id.progressbar_user_center);
    userCenterList = (UCenterListView)findViewById(com.talnolin.R.id.list);
    zhidaoList = (ListView)findViewById(com.talnolin.R.id.list1);
    searchInput = (EditText)findViewById(com.talnolin.R.id.search);
    // 8 is View.GONE and 0 is View.VISIBLE; only the plain question list is shown on this screen.
    searchButton.setVisibility(8);
    searchInput.setVisibility(8);
    userCenterList.setVisibility(8);
    zhidaoList.setVisibility(0);
    backButton.setOnClickListener(clickListener);
    askButton.setOnClickListener(clickListener);
    zhidaoList.setOnItemClickListener(itemClickListener);
    items = new ArrayList();
    // -1 means no user id has been stored.
    userId = prefs.getInt("uid", -1);
    android.content.res.Resources resources = getResources();
    android.view.WindowManager windowmanager = getWindowManager();
    Handler handler1 = new Handler();
    items = new ArrayList();
    ConnectivityManager connectivitymanager = (ConnectivityManager)getSystemService("connectivity");
    NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
    // The search runs only with an available network; otherwise the bar is hidden and a toast
    // shown.
    if (networkinfo != null && networkinfo.isAvailable())
    {
      ZhiDaoSearchTask zhidaosearchtask = new ZhiDaoSearchTask(this);
      Void avoid[] = new Void[0];
      zhidaosearchtask.execute(avoid);
    } else
    {
      progressBar.setVisibility(8);
      Toast toast = Toast.makeText(this, getResources().getString(com.talnolin.R.string.please_check_network), 0);
      toast.show();
    }
    // The adapter is bound after the task starts, so it must share this same items list to see its
    // results.
    adapter = new ZhidaoListAdapter(this, items);
    zhidaoList.setAdapter(adapter);
  }

  private TalnoLin app;
  private Button askButton;
  private Button backButton;
  private View.OnClickListener clickListener;
  ZhidaoListAdapter adapter;
  private AdapterView.OnItemClickListener itemClickListener;
  ArrayList items;
  private Handler handler;
  String lookupKey;
  String message;
  private SharedPreferences prefs;
  ProgressBar progressBar;
  private Button searchButton;
  private EditText searchInput;
  JsonRequester session;
  private UCenterListView userCenterList;
  int userId;
  private ListView zhidaoList;

}
