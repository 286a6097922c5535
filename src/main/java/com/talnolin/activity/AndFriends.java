/*
 * Shows the user's friends in a grid and, when the launching intent carries a nonzero "from"
 * extra, a second grid of people who commented on a blog. onCreate reads the stored uid, binds the
 * views, starts LoadFriendsTask and, when needed, CommentsLoadTask, then attaches the grid and
 * button listeners. The static parseFriends and parseComments methods fill static lists that every
 * instance shares, with one map per person holding userid, username, userhead and a select flag.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.view.AppGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AndFriends extends Activity {
	AppGridView commentersGrid;
	AppGridView friendsGrid;
	TextView selectedNameView;
	/**
	 * Both lists are static, so the static parse methods can fill them; friends gets a new list on
	 * every onCreate, while comments gets one only when "from" is nonzero.
	 */
	static ArrayList<HashMap<String, Object>> friends;
	static ArrayList<HashMap<String, Object>> comments;
	JsonRequester requester;
	int blogId;
	com.talnolin.adapter.UserGridAdapter friendAdapter;	
	com.talnolin.adapter.UserGridAdapter commentAdapter;	
	StringBuilder friendIdsBuilder;
	StringBuilder selectedIdsBuilder;
	StringBuilder contentBuilder;
	private Button btnBlog;
	private Button btnBlogSave;
	private LinearLayout commentAndFriendLayout;
	private SharedPreferences prefs;
	/**
	 * Static, and -1 when no "uid" has been stored.
	 */
	static int userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.and_friends);		
		requester = new JsonRequester(this);
		commentersGrid = (AppGridView)findViewById(R.id.yichanyu_friends);
		friendsGrid = (AppGridView)findViewById(R.id.friends);
		selectedNameView = (TextView)findViewById(R.id.yixuanze_name);
		btnBlog = (Button) this.findViewById(R.id.btn_blog);
		btnBlogSave = (Button) this.findViewById(R.id.btn_blog_save);
		commentAndFriendLayout = (LinearLayout) this.findViewById(R.id.pinglun_and_friend); 
		
		prefs = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		userId = prefs.getInt("uid", -1);
		
		// The list must exist before LoadFriendsTask starts, because parseFriends clears it and
		// adds to it.
		friends = new ArrayList();
		
		Bundle bundle = this.getIntent().getExtras();
		int from = 0;
		// from stays 0 when there are no extras or the key is missing, and that hides the comment
		// panel.
		if (bundle != null) from = bundle.getInt("from", 0);
		
		if (from == 0) {
			commentAndFriendLayout.setVisibility(View.GONE);
		}
		else {
			commentAndFriendLayout.setVisibility(View.VISIBLE);
			// bundle cannot be null here, because from is nonzero only when bundle was read;
			// blogId is -1 when the key is missing.
			blogId = bundle.getInt("blogid", -1);
			// The list is created before CommentsLoadTask runs so that parseComments has a list to
			// clear and fill.
			comments = new ArrayList();
			
			new CommentsLoadTask(this).execute();
		}
		
		friendIdsBuilder = new StringBuilder("");
		selectedIdsBuilder = new StringBuilder();
		contentBuilder = new StringBuilder("");
				
		new LoadFriendsTask(this).execute();
	    
		friendsGrid.setOnItemClickListener(new FriendsItemClickListener(this));
		commentersGrid.setOnItemClickListener(new CommenterItemClickListener(this));
		
		btnBlogSave.setOnClickListener(new FinishClickListener(this));
		btnBlog.setOnClickListener(new EditBlogClickListener(this));
	}	
	
	// Fills the friends list from the "friends" array of the response
	static void parseFriends(JSONObject object) {
		try {
			JSONArray jsonArray = object.getJSONArray("friends");
			// Clearing first makes a reload replace the list rather than add to it; if a later
			// entry fails to parse, the entries parsed before it stay in the list and the
			// exception is only logged.
			friends.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap map = new HashMap();
				int friendId = jsonArray.getJSONObject(i).getInt("userid");
				String userName = jsonArray.getJSONObject(i).getString("username");
				String userHead = jsonArray.getJSONObject(i).getString("userhead");
				map.put("userid", friendId);
				map.put("username", userName);
				map.put("userhead", userHead);
				// Every entry starts unselected.
				map.put("select", false);
				friends.add(map);
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}
	
	// Fills the comments list from the "comments" array of the response, skipping duplicates
	static void parseComments(JSONObject object) {
		try {
			JSONArray jsonArray = object.getJSONArray("comments");
			comments.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap map = new HashMap();
				int commenterId = jsonArray.getJSONObject(i).getInt("userid");
				String userName = jsonArray.getJSONObject(i).getString("username");
				String userHead = jsonArray.getJSONObject(i).getString("userhead");
				map.put("userid", commenterId);
				map.put("username", userName);
				map.put("userhead", userHead);
				map.put("select", false);
				// contains compares the maps by all four entries, and select is always false at
				// this point, so repeated comments by the same user with the same name and head
				// collapse into one entry; for example, three comments with two from userid 7 give
				// two entries.
				if (!comments.contains(map)) {
					comments.add(map);
				}
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}
}
