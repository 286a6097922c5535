/*
 * Shows the user's lottery history in a pull-to-refresh list. onCreate restores the last refresh
 * time, reads the uid and creates the record list and its adapter. When a network is available it
 * calls onPullUp to schedule the first load; otherwise it hides the progress bar and shows a
 * toast. The pull callbacks post LuckLogRefreshRunnable or LuckLogLoadRunnable on a main-thread
 * handler after one second.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.adapter.LuckLogAdapter;
import com.talnolin.view.PullListener;
import com.talnolin.view.UCenterListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LuckLog extends Activity implements PullListener{
	
	private Button goodsButton;
	
	UCenterListView listView;
	ProgressBar progressBar;
	SimpleDateFormat dateFormat;
	
	private SharedPreferences preferences;
	private Handler handler;
	
	JsonRequester jsonRequester;
	
	ArrayList luckRecords;	
	int uid = -1;
	LuckLogAdapter luckLogAdapter;

	/**
	 * Static, so both flags are shared by every LuckLog instance in the process.
	 */
	public static boolean isRefreshing = false;
	public static boolean isPaused = false;
	
	SharedPreferences.Editor editor;
	
	int page = 0;
	int pageSize = 20;
	
	Handler refreshHandler = new LuckLogHandler(this);
	int lastCount;
	String lastRefreshTime;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luck_log);
		
		jsonRequester = new JsonRequester(this);
		goodsButton = (Button) findViewById(R.id.btn_goods);
		listView = (UCenterListView) findViewById(R.id.list);
		progressBar = (ProgressBar)findViewById(R.id.progressbar_user_center);
		preferences = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String savedRefreshTime = preferences.getString("LastRefreshTime", null);
		listView.setLastRefreshTime(savedRefreshTime);
		listView.setLoading(true);
		listView.setPullListener(this);
		uid = preferences.getInt("uid", -1);
		editor =preferences.edit();
		getResources();
		getWindowManager();
		handler = new Handler();
		luckRecords = new ArrayList();
		listView.setLoading(true);
		
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable()) {
			// This only posts the refresh, which runs at least a second later on this thread's
			// looper, after the adapter below has been set.
			onPullUp();
		}else{
			progressBar.setVisibility(View.GONE);
		Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();	
		}
		
		Log.v("itemitemitem   ", "   "+luckRecords.size());
		
		luckLogAdapter = new LuckLogAdapter(this, luckRecords);
		
		listView.setAdapter(luckLogAdapter);
		listView.setPullListener(this);

		goodsButton.setOnClickListener(new LuckLogCloseListener(this));
		listView.setOnItemClickListener(new LuckLogItemClickListener(this));
	}

	
	@Override
	public final void onPullUp() {
		// Clears isRefreshing before posting, so a pull-down during the delay still posts a load.
		isRefreshing = false;
		listView.setLoading(true);
		handler.postDelayed(new LuckLogRefreshRunnable(this), 1000L);
	}

	@Override
	public final void onPullDown() {

		// While a refresh is in progress, the pull-down is ended at once with finishLoading
		// instead of queueing a load.
		if (!isRefreshing)
			handler.postDelayed(new LuckLogLoadRunnable(this), 1000L);
		else{
			listView.finishLoading();
	}
}
}
