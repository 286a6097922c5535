/*
 * Loads one page of questions for ZhiDao in the background and passes the JSON to ZhiDao on the UI
 * thread. The request uses ZhiDao's uid, itemsLoaded and pageSize. The first page gets uid added
 * and is also written to "zhidao_data.txt" through CommonUtils. onPostExecute ends both pull
 * gestures, hides the progress bar, then either shows a network toast or calls parseZhidaos and
 * refreshes the adapter.
 */
package com.talnolin.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.talnolin.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.talnolin.view.CommonUtils;

final class ZhiDaoListTask extends AsyncTask {
	
	private ZhiDao zhiDao;
	
	ZhiDaoListTask(ZhiDao zhiDao) {
		this.zhiDao = zhiDao;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		
		return fetchZhiDaoList();
	}
	
	private JSONObject fetchZhiDaoList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", String.valueOf(zhiDao.uid)));
		params.add(new BasicNameValuePair("o", "getall"));
		// For example, itemsLoaded 40 and pageSize 20 send start=40 and num=20.
		params.add(new BasicNameValuePair("start", zhiDao.itemsLoaded + ""));
		params.add(new BasicNameValuePair("num", zhiDao.pageSize + ""));
		JSONObject responseJsonObject = zhiDao.userCenterHelper.makeHttpRequest(
			"http://api.companion.example/zhidao.php", "GET", params);
		if(responseJsonObject != null) {			
			// Only the first page (itemsLoaded 0) is tagged with uid and saved to the file; later
			// pages are returned without either step.
			if(zhiDao.itemsLoaded == 0) {
				try {
					// A JSONException here is only printed, and the file is still written.
					responseJsonObject.put("uid", zhiDao.uid);
				} catch(JSONException e) {
					e.printStackTrace();
				}				
				CommonUtils.writeJsonFile(responseJsonObject, "zhidao_data.txt",
					zhiDao);
			}
		}
		return responseJsonObject;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		JSONObject responseJsonObject = (JSONObject) result;
		
		super.onPostExecute(responseJsonObject);
		// Both pull states are ended whichever gesture triggered the load.
		zhiDao.listView.onPullUp();
		zhiDao.listView.onPullDown();	
		zhiDao.progressBar.setVisibility(View.GONE);
		if(responseJsonObject == null) {
			Toast.makeText(zhiDao, zhiDao.getResources()
				.getString(R.string.please_check_network), Toast.LENGTH_SHORT)
				.show();
		} else {
			zhiDao.parseZhidaos(responseJsonObject);
			zhiDao.adapter.notifyDataSetChanged();
			
			// refreshing is set by ZhiDaoRefreshRunnable and cleared by ZhiDaoLoadMoreRunnable.
			// Only refresh loads save and show the "LastRefreshTime" stamp.
			if(zhiDao.refreshing) {
				String datetime = zhiDao.dateFormat.format(new Date());
				zhiDao.preferencesEditor.putString("LastRefreshTime", datetime);
				zhiDao.preferencesEditor.commit();
				zhiDao.listView.setRefreshTime(datetime);
			}
		}
	}

}
