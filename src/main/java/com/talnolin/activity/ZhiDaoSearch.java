/*
 * Lists questions for a lookup key taken from the key extra of the starting intent. onCreate wires
 * the buttons and list, reads the saved uid, and starts ZhiDaoSearchTask when a network is active;
 * it then binds ZhidaoListAdapter to the items list. handleResponse turns a status-1 reply into
 * nested HashMaps appended to items. For statuses 2, 3 and 9 it stores the reply's message and
 * posts the status code to handler.
 */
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

import com.talnolin.R;
import com.talnolin.TalnoLin;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.adapter.ZhidaoListAdapter;
import com.talnolin.view.UCenterListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhiDaoSearch extends Activity
{

  /**
   * Sets defaults before onCreate. userId -1 matches the fallback used when reading uid from
   * preferences. The listeners and handler are built around this activity.
   */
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
  public final void handleResponse(JSONObject response)
  {
    // Cleared first, so after a status-1 reply message stays empty.
    message = "";
    try
    {
      // Any status other than 1, 2, 3 or 9 is ignored, and items stays unchanged.
      int status = response.getInt("status");
      switch (status)
      {
      case 1:
        JSONArray zhidaoArray = response.getJSONArray("zhidaos");
        // Each question becomes one HashMap keyed by the same names as its JSON fields. A missing
        // field throws and ends the loop, but questions already added stay in items.
        for (int i = 0; i < zhidaoArray.length(); i++)
        {
          int zhidaoId = zhidaoArray.getJSONObject(i).getInt("zhidaoid");
          String datetime = zhidaoArray.getJSONObject(i).getString("datetime");
          String username = zhidaoArray.getJSONObject(i).getString("username");
          int uid = zhidaoArray.getJSONObject(i).getInt("uid");
          int isRead = zhidaoArray.getJSONObject(i).getInt("isread");
          String pubSite = zhidaoArray.getJSONObject(i).getString("pubsite");
          String fromDevice = zhidaoArray.getJSONObject(i).getString("fromdevice");
          String title = zhidaoArray.getJSONObject(i).getString("title");
          String content = zhidaoArray.getJSONObject(i).getString("content");
          String imgUrl = zhidaoArray.getJSONObject(i).getString("imgurl");
          String imgUrlBig = zhidaoArray.getJSONObject(i).getString("imgurl_big");
          int answerNum = zhidaoArray.getJSONObject(i).getInt("answernum");
          // answers must be present even when answernum is 0; each answer turns into a map whose
          // content is a list of t and option pairs.
          JSONArray answersArray = zhidaoArray.getJSONObject(i).getJSONArray("answers");
          HashMap zhidaoItem = new HashMap();
          ArrayList answersList = new ArrayList();
          for (int j = 0; j < answersArray.length(); j++)
          {
            HashMap answerMap = new HashMap();
            int answerId = answersArray.getJSONObject(j).getInt("answerid");
            int answerUserId = answersArray.getJSONObject(j).getInt("userid");
            String answerUsername = answersArray.getJSONObject(j).getString("username");
            String userHead = answersArray.getJSONObject(j).getString("userhead");
            String answerDatetime = answersArray.getJSONObject(j).getString("datetime");
            ArrayList contentList = new ArrayList();
            JSONArray contentArray = answersArray.getJSONObject(j).getJSONArray("content");
            for (int k = 0; k < contentArray.length(); k++)
            {
              HashMap contentMap = new HashMap();
              // Both t and option are kept as plain strings; nothing here reads their values.
              String type = contentArray.getJSONObject(k).getString("t");
              String option = contentArray.getJSONObject(k).getString("option");
              contentMap.put("t", type);
              contentMap.put("option", option);
              contentList.add(contentMap);
            }

            answerMap.put("answerid", Integer.valueOf(answerId));
            answerMap.put("userid", Integer.valueOf(answerUserId));
            answerMap.put("username", answerUsername);
            answerMap.put("userhead", userHead);
            answerMap.put("datetime", answerDatetime);
            answerMap.put("content", contentList);
            answersList.add(answerMap);
          }

          zhidaoItem.put("answers", answersList);
          zhidaoItem.put("zhidaoid", Integer.valueOf(zhidaoId));
          zhidaoItem.put("datetime", datetime);
          zhidaoItem.put("username", username);
          zhidaoItem.put("uid", Integer.valueOf(uid));
          zhidaoItem.put("isread", Integer.valueOf(isRead));
          zhidaoItem.put("pubsite", pubSite);
          zhidaoItem.put("fromdevice", fromDevice);
          zhidaoItem.put("content", content);
          zhidaoItem.put("title", title);
          zhidaoItem.put("imgurl", imgUrl);
          zhidaoItem.put("imgurl_big", imgUrlBig);
          zhidaoItem.put("answernum", Integer.valueOf(answerNum));
          // items is the same list object that onCreate passes to ZhidaoListAdapter.
          items.add(zhidaoItem);
        }

        Log.v("listitemsize", "   " + items.size());
        break;

      case 2:
        message = response.getString("message");
        // The status itself is the message code, so the handler receives 2, 3 or 9 while the text
        // waits in message.
        handler.obtainMessage(status).sendToTarget();
        break;

      case 9:
        message = response.getString("message");
        handler.obtainMessage(status).sendToTarget();
        break;

      case 3:
        message = response.getString("message");
        handler.obtainMessage(status).sendToTarget();
        break;
      }
      return;
    }
    catch (Exception exception)
    {
      // Any parsing error is logged, and the method ends with whatever questions were added before
      // it.
      Log.e("Exception", exception.getMessage().toString());
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.zhidao);
    app = (TalnoLin)getApplicationContext();
    app.addActivity(this);
    // The private preferences file com.talnolin is where uid is read from below.
    prefs = getSharedPreferences("com.talnolin", MODE_PRIVATE);
    session = new JsonRequester(this);
    prefs.edit();
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    // getExtras must return a Bundle here; the key extra becomes lookupKey.
    lookupKey = extras.getString("key");
    backButton = (Button)findViewById(R.id.btn_back);
    askButton = (Button)findViewById(R.id.btn_ask);
    searchButton = (Button)findViewById(R.id.btn_search);
    progressBar = (ProgressBar)findViewById(R.id.progressbar_user_center);
    userCenterList = (UCenterListView)findViewById(R.id.list);
    zhidaoList = (ListView)findViewById(R.id.list1);
    searchInput = (EditText)findViewById(R.id.search);
    // Only the plain question list is shown on this screen.
    searchButton.setVisibility(View.GONE);
    searchInput.setVisibility(View.GONE);
    userCenterList.setVisibility(View.GONE);
    zhidaoList.setVisibility(View.VISIBLE);
    backButton.setOnClickListener(clickListener);
    askButton.setOnClickListener(clickListener);
    zhidaoList.setOnItemClickListener(itemClickListener);
    items = new ArrayList();
    userId = prefs.getInt("uid", -1);
    items = new ArrayList();
    // The string connectivity is the value of Context.CONNECTIVITY_SERVICE. With no active
    // network, the progress bar is hidden and a toast is shown instead of starting the task.
    ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService("connectivity");
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null && networkInfo.isAvailable())
    {
      new ZhiDaoSearchTask(this).execute(new Void[0]);
    } else
    {
      progressBar.setVisibility(View.GONE);
      Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
    }
    // The adapter is built on items, the list that handleResponse appends to.
    adapter = new ZhidaoListAdapter(this, items);
    zhidaoList.setAdapter(adapter);
  }

  private TalnoLin app;
  private Button askButton;
  private Button backButton;
  private View.OnClickListener clickListener;
  ZhidaoListAdapter adapter;
  private AdapterView.OnItemClickListener itemClickListener;
  /**
   * Raw list of question maps, each with keys such as zhidaoid, title, content and answers.
   */
  ArrayList items;
  private Handler handler;
  /**
   * Value of the key extra from the starting intent.
   */
  String lookupKey;
  /**
   * Set by handleResponse from the reply's message field for statuses 2, 3 and 9; empty after a
   * status-1 reply.
   */
  String message;
  private SharedPreferences prefs;
  ProgressBar progressBar;
  private Button searchButton;
  private EditText searchInput;
  JsonRequester session;
  private UCenterListView userCenterList;
  /**
   * uid from the preferences file, or -1 if none was saved.
   */
  int userId;
  private ListView zhidaoList;

}
