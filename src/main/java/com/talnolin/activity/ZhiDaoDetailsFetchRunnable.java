package com.talnolin.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class ZhiDaoDetailsFetchRunnable implements Runnable {
	
	private ZhiDaoDetailsTask task;
	
	ZhiDaoDetailsFetchRunnable(ZhiDaoDetailsTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		List<NameValuePair> headerPairs = new ArrayList<NameValuePair>();
		headerPairs.add(new BasicNameValuePair("o", "get"));
		headerPairs.add(new BasicNameValuePair("zhidaoid", 
			new StringBuilder(String.valueOf(task.details.zhidaoId)).toString()));
		headerPairs.add(new BasicNameValuePair("uid", 
			new StringBuilder(String.valueOf(task.details.userId)).toString()));
		
		JSONObject responseJsonObject = task.details.userCenterHelper.makeHttpRequest(
			"http://api.companion.example/zhidao.php", "GET", headerPairs);
		
		if(responseJsonObject != null) {			
			task.parseDetails(responseJsonObject);
		}
	} 

}
