/*
 * Lists the ten timeline background drawables for the user to pick from. onCreate reads the uid
 * and the stored selectedBackground value, then builds items with one placeholder map per drawable
 * and hands them to a BackgroundAdapter. refreshList rebuilds the list from scratch.
 * BackgroundHomeClickListener handles the user-name button and BackgroundScrollListener handles
 * list scrolling.
 */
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
	JsonRequester requestHelper;
	private Button userNameButton;
	ListView backgroundList;
	BackgroundAdapter backgroundAdapter;
	int userId, scrollPosition, scrollTop;
	static String messageKey = "message";
	static String userApiUrl = "http://api.animalhub.example/user.php";
	private static String uidKey = "uid";
	/**
	 * Ten drawables; setupBackgroundList adds one row per entry, so adding a drawable here also
	 * adds a row.
	 */
	int [] backgroundResIds = new int [] {
			R.drawable.bg_timeline_01, R.drawable.bg_timeline_02,
			R.drawable.bg_timeline_03, R.drawable.bg_timeline_04,
			R.drawable.bg_timeline_05, R.drawable.bg_timeline_06, 
			R.drawable.bg_timeline_07,R.drawable.bg_timeline_08, 
			R.drawable.bg_timeline_09, R.drawable.bg_timeline_10};
	/**
	 * Read from the selectedBackground preference, with 0 when nothing is stored.
	 */
	int selectedBackground;
	private View.OnClickListener userNameClickListener = new BackgroundHomeClickListener(this);
	private AbsListView.OnScrollListener scrollListener = new BackgroundScrollListener(this);
	ArrayList items;
	private TalnoLin talnoLin;

	public final void setupBackgroundList()
    {
        // Appends one empty map per drawable, ten in all, then attaches a new BackgroundAdapter
        // and the scroll listener. items must already exist, and calling this again without
        // refreshList appends ten more maps to the same list.
        int i = 0;
        do
        {
            if (i >= backgroundResIds.length)
            {
                backgroundAdapter = new BackgroundAdapter(this, this, items);
                backgroundList.setAdapter(backgroundAdapter);
                backgroundList.setOnScrollListener(scrollListener);
                return;
            }
            HashMap map = new HashMap();
            items.add(map);
            i++;
        } while (true);
    }
	final void refreshList() {
		// A fresh list makes the rebuild start from zero rows instead of growing the old list.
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
		userId = prefs.getInt(uidKey,-1);
		requestHelper = new JsonRequester(this);
		selectedBackground = prefs.getInt("selectedBackground", 0);
		backgroundList = (ListView)findViewById(R.id.bg_list);
		userNameButton = (Button)findViewById(R.id.btn_user_name);
		userNameButton.setOnClickListener(userNameClickListener);
		Intent intent = getIntent();
		String userName = intent.getStringExtra("username");
		// items must be created before setupBackgroundList runs, because that method appends to
		// it.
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
