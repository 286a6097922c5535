/*
 * Requests one question with the "get" operation, using the details screen's zhidaoId and userId,
 * and passes a non-null response to task.parseDetails. A failed request returning null is dropped
 * without a message. It runs on whatever thread executes it; ZhiDaoDetailsTask posts it to the UI
 * thread.
 */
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
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "get"));
		params.add(new BasicNameValuePair("zhidaoid", 
			String.valueOf(task.details.zhidaoId)));
		params.add(new BasicNameValuePair("uid", 
			String.valueOf(task.details.userId)));
		
		JSONObject responseJsonObject = task.details.userCenterHelper.makeHttpRequest(
			"http://api.companion.example/zhidao.php", "GET", params);
		
		if(responseJsonObject != null) {			
			task.parseDetails(responseJsonObject);
		}
	} 

}
