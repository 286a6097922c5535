package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;

import java.util.ArrayList;
import java.util.HashMap;

public class SetPersonalBackground extends Activity{
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	JsonRequester api;
	private Button userNameButton;
	ListView listView;
	BackgroundAdapter adapter;
	int uid, scrollPosition, scrollTop;
	static String MESSAGE_KEY = "message";
	static String API_URL = "http://api.animalhub.example/user.php";
	private static String uidKey = "uid";
	int [] backgroundIds = new int [] {
			R.drawable.bg_timeline_01, R.drawable.bg_timeline_02,
			R.drawable.bg_timeline_03, R.drawable.bg_timeline_04,
			R.drawable.bg_timeline_05, R.drawable.bg_timeline_06, 
			R.drawable.bg_timeline_07,R.drawable.bg_timeline_08, 
			R.drawable.bg_timeline_09, R.drawable.bg_timeline_10};
	int selectedIndex;
	private View.OnClickListener userNameClickListener = new BackgroundHomeClickListener(this);
	private AbsListView.OnScrollListener scrollListener = new BackgroundScrollListener(this);
	ArrayList items;
	private TalnoLin talnoLin;

	public final void setupBackgroundList()
    {
        int j = 0;
        do
        {
            if (j >= backgroundIds.length)
            {
                adapter = new BackgroundAdapter(this, this, items);
                listView.setAdapter(adapter);
                listView.setOnScrollListener(scrollListener);
                return;
            }
            HashMap map = new HashMap();
            items.add(map);
            j++;
        } while (true);
    }
	final void refreshList() {
		items = new ArrayList();
		setupBackgroundList();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_personal_background);
		Log.v("SetPersonalBackground", "========OnCreate=======");
		talnoLin = (TalnoLin) getApplicationContext();
		talnoLin.addActivity(this);
		prefs = this.getSharedPreferences("com.talnolin",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		uid = prefs.getInt(uidKey,-1);
		api = new JsonRequester(this);
		selectedIndex = prefs.getInt("selectedBackground", 0);
		listView = (ListView)findViewById(R.id.bg_list);
		userNameButton = (Button)findViewById(R.id.btn_user_name);
		userNameButton.setOnClickListener(userNameClickListener);
		Intent intent = getIntent();
		String userName = intent.getStringExtra("username");
		items = new ArrayList();
		setupBackgroundList();
	}
	@Override
	protected void onDestroy() {
		Log.v("SetPersonalBackground","========onDestroy=======");
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		Log.v("SetPersonalBackground","========onPause=======");
		super.onPause();
	}
	@Override
	protected void onRestart() {
		Log.v("SetPersonalBackground","========onRestart=======");
		super.onRestart();
	}
	@Override
	protected void onResume() {
		Log.v("SetPersonalBackground","========onResume=======");
		super.onResume();
	}
	@Override
	protected void onStart() {
		Log.v("SetPersonalBackground","========onStart=======");
		super.onStart();
	}
	@Override
	protected void onStop() {
		Log.v("SetPersonalBackground","========onStop=======");
		super.onStop();
	}

}
