/*
 * Shows one question's title, time, author and body, where the body mixes HTML text blocks and
 * images. onCreate reads the question and user ids from the starting intent and sets up the image
 * loader; each onResume starts ZhiDaoDetailsTask when a network is active. parseArrayContent turns
 * titleText, timeText, usernameText and contentArray into views inside imageContainer, and
 * onDestroy detaches the view tree.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.util.TimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;

public class ZhiDaoDetails extends Activity{
	private Button backButton;
	TextView titleView,timeView,usernameView;
	String timeText,usernameText,titleText;
	LinearLayout imageContainer;
	int zhidaoId,userId;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	JsonRequester userCenterHelper;
	JSONArray contentArray;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhidaodetails);
		backButton = (Button)findViewById(R.id.btn_back);   
		titleView = (TextView)findViewById(R.id.title);
		timeView = (TextView)findViewById(R.id.time);
		usernameView = (TextView)findViewById(R.id.username);
		imageContainer=(LinearLayout)findViewById(R.id.image_linearlayout);
		userCenterHelper = new JsonRequester(this);
		
		backButton.setOnClickListener(new ZhiDaoDetailsClickListener(this));
		
		Intent intent = getIntent();    
		// The starting intent must carry extras; zhidaoid and uid are read from them and come back
		// as 0 if absent.
		Bundle bundle = intent.getExtras();
		Log.v("bundle","  "+bundle);
		zhidaoId = bundle.getInt("zhidaoid");
		userId = bundle.getInt("uid");
		
		// Images show the pic_loading drawable while loading and are cached both in memory and on
		// disc.
		displayOptions=new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.pic_loading)  
				.cacheInMemory()
				.cacheOnDisc()
				.build();
    	imageLoader=ImageLoader.getInstance();
    	// The shared ImageLoader instance is initialised with default settings from this activity.
    	imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases backgrounds and child views under the detail root once the activity is gone.
		clearViewTree(findViewById(R.id.zhidaodetail_item));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// The request is repeated on every resume, and the content views are built again each time.
		if (networkInfo != null && networkInfo.isAvailable())
			new ZhiDaoDetailsTask(this).execute();
		else
			Toast.makeText(this,getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
	}
	
	void parseStringContent(String s) {}
	
	// 显示标题、时间、用户名，并为每个内容条目添加文字或图片
	void parseArrayContent() {
		// Rebuilds the body from scratch on each call: the container is emptied first, so repeated
		// calls do not stack duplicate views.
		int i = 0;
		imageContainer.removeAllViews();
		titleView.setText(titleText);
		new TimeFormatter(this);
		timeView.setText(TimeFormatter.format(timeText));
		Log.v("username", "   " + usernameText);
		usernameView.setText(usernameText);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Log.v("iiiiittttttt", "   " + (contentArray != null ? contentArray.length() : 0));
		if (contentArray != null && contentArray.length() > 0) {
			for (; i < contentArray.length(); i++) {
				// Every entry must have t, option, width and height; a missing one throws, is
				// printed, and only that entry is skipped, text entries included.
				try {
					String type = contentArray.getJSONObject(i).getString("t");
					String option = contentArray.getJSONObject(i).getString("option");
					int width = contentArray.getJSONObject(i).getInt("width");
					int height = contentArray.getJSONObject(i).getInt("height");
					Log.v("option", option);
					Log.v("option1", "&nbsp");
					// Text entries are shown only when option is non-empty and not exactly
					// "&nbsp;"; the option string is rendered as HTML in a 16sp text view.
					if (type != null && type.equals("txt") && !option.equals("&nbsp;") && option.length() > 0
							&& option != null && option.length() > 0) {
						LinearLayout textLayout = new LinearLayout(this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, 8, 0, 0);
						textLayout.setLayoutParams(layoutParams);
						TextView textView = new TextView(this);
						LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						textView.setLineSpacing(3.4F, 1.1F);
						textView.setLayoutParams(textParams);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
						textView.setText(Html.fromHtml(option));
						textLayout.addView(textView);
						imageContainer.addView(textLayout);
					} else if (type != null && type.equals("img")) {
						FrameLayout imageFrame = new FrameLayout(this);
						// 32dp 换算成像素
						int marginPx = (int) (getResources().getDisplayMetrics().density * 32.0F + 0.5F);
						LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								(int) ((float) (height * (metrics.widthPixels - marginPx)) / width));
						frameParams.setMargins(0, 8, 0, 12);
						imageFrame.setLayoutParams(frameParams);
						imageFrame.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.bg_photo_border));
						ImageView imageView = new ImageView(this);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setLayoutParams(new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						imageLoader.displayImage(option, imageView, displayOptions);
						imageFrame.addView(imageView);
						imageContainer.addView(imageFrame);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Clears this view's background callback, then for a ViewGroup that is not an AdapterView
	 * recurses into each child and removes all children; AdapterViews are not descended into, as
	 * they do not support removeAllViews.
	 */
	private void clearViewTree(View v) {      
		// 释放view的背景资源  
		if (v.getBackground() != null)  
		v.getBackground().setCallback(null);  
		// 递归释放子View资源  
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {  
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)  
			clearViewTree(((ViewGroup) v).getChildAt(i));  
			// 移除所有子view  
			((ViewGroup) v).removeAllViews();  
			return;  
		}  
	}

}
