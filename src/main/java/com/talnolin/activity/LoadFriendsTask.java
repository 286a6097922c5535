/*
 * Fetches the friend list for AndFriends.userId in the background. On the UI thread it parses the
 * reply through AndFriends.parseFriends and binds AndFriends.friends to the friends grid with a
 * new UserGridAdapter.
 */
package com.talnolin.activity;

import android.os.AsyncTask;

import com.talnolin.adapter.UserGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

//加载好友任务
final class LoadFriendsTask extends
		AsyncTask<Object, Object, JSONObject> {
	
	private AndFriends andFriends;
	LoadFriendsTask(AndFriends andFriends){	
		this.andFriends=andFriends;
	}
	
	@Override
	protected final JSONObject doInBackground(Object... params) {
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("o", "getFriends"));
		list.add(new BasicNameValuePair("uid",AndFriends.userId+""));
		// The parsed JSON is returned as the task's result, so onPostExecute receives it directly.
		return this.andFriends.requester.makeHttpRequest("http://api.albumservice.example/friend.php", "GET", list);
	}
	
	@Override
    protected final void onPostExecute(final JSONObject result) {
		super.onPostExecute(result);
		// A null reply leaves the grid and its adapter as they were, with no message to the user.
		if(result!=null){
			//添加数据
				
				AndFriends.parseFriends(result);
				this.andFriends.friendAdapter=new UserGridAdapter(this.andFriends, AndFriends.friends);
				this.andFriends.friendsGrid.setAdapter(this.andFriends.friendAdapter);		
			
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
