/*
 * Activity for writing a comment on a blog post. The back, submit and add-friend clicks all go to
 * one CommentClickListener. The static submitComment sends the text to the blog service and, on
 * success, hands the text, an incremented comment count and a timestamp back to the launching
 * activity. The "blogid" and "commentNum" intent extras and the "uid" preference supply the
 * request fields. Friend-picker results (request code 2222) append names to the text and to the
 * selection builders.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EditComment extends Activity
{
	JsonRequester apiClient;

	private Button backButton;
	private Button submitButton;
	EditText commentEdit;

	private SharedPreferences prefs;
	private String selectedUsernameId;
	private String selectedUsername;
	private String selectedId;
	StringBuilder selectedUsernames = new StringBuilder("");
	StringBuilder selectedUsernameIds = new StringBuilder("");
	StringBuilder selectedIds = new StringBuilder("");

	String[] usernameArray = null;
	String[] idArray = null;

	private ImageView addFriendIcon;

	String commentText;

	/**
	 * -1 when no "uid" preference is stored.
	 */
	int uid;

	private TalnoLin app;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.v("EditComment", "========onCreate=======");

		app = (TalnoLin) getApplicationContext();
		// Registers this activity with the application object.
		app.addActivity(this);

		this.setContentView(R.layout.edit_comment);

		apiClient = new JsonRequester(this);
		prefs = this.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		prefs.edit();

		uid = prefs.getInt("uid", -1);

		backButton = (Button) this.findViewById(R.id.btn_back);
		submitButton = (Button) this.findViewById(R.id.btn_submit);
		commentEdit = (EditText) this.findViewById(R.id.edittext_comment);
		addFriendIcon = (ImageView) findViewById(R.id.add_friend);

		backButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		addFriendIcon.setOnClickListener(clickListener);
	}

	/**
	 * This field is initialised at construction, before onCreate, so the listener already exists
	 * when onCreate attaches it to the three views.
	 */
	private View.OnClickListener clickListener = new CommentClickListener(this);

	static void applyNames(EditComment comment, String[] names)
	{
	}

	// posts the comment and returns it with the new comment count to the caller
	static void submitComment(EditComment comment, String content)
	{
		// Missing extras give blogid -1 and commentNum 0.
		int blogId = comment.getIntent().getIntExtra("blogid", -1);
		int commentNum = comment.getIntent().getIntExtra("commentNum", 0);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("o", "addComment"));
		params.add(new BasicNameValuePair("uid", comment.uid + ""));
		params.add(new BasicNameValuePair("blogid", blogId + ""));
		params.add(new BasicNameValuePair("content", content));
		// The request parameters are o=addComment, uid, blogid and content.
		JSONObject resultJson =
				comment.apiClient.request("http://api.sample-host.example/blog.php", "GET", params);
		try
		{
			// A null response or a missing key throws here. The catch only logs it, so the
			// activity stays open with the text intact.
			int success = resultJson.getInt("success");
			// The server's message is shown whatever the success value.
			Toast.makeText(comment, resultJson.getString("message"),
					Toast.LENGTH_SHORT).show();
			// Only success 1 returns a result. For example, commentNum 4 comes back as 5, together
			// with the current epoch milliseconds as text.
			if (success == 1)
			{
				String datetime = System.currentTimeMillis() + "";
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("commentContent", content);
				commentNum++;
				bundle.putInt("commentNum", commentNum);
				bundle.putString("datetime", datetime);
				intent.putExtras(bundle);
				comment.setResult(Activity.RESULT_OK, intent);
				comment.finish();
			}
		}
		catch (Exception e)
		{
			Log.e("Exception", e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			// Friend-picker result: names and ids are accumulated in the same way as in EditBlog.
			if (requestCode == 2222)
			{
				Bundle dataBundle = data.getExtras();
				selectedUsernameId = dataBundle.getString("usernameid");
				selectedUsername = dataBundle.getString("musername");
				selectedId = dataBundle.getString("idid");

				selectedUsernames.append(selectedUsername + ",");
				selectedUsernameIds.append(selectedUsernameId);
				selectedIds.append(selectedId);
				Log.v("selectidididi","  "+selectedUsernameId);
				commentEdit.setText(commentEdit.getText() + selectedUsername);

			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/* 按下返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// Finishing without setResult makes the caller receive RESULT_CANCELED.
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	/* 结束activity前执行 */
	@Override
	protected void onDestroy()
	{
		Log.v("EditComment", "========onDestroy=======");
		super.onDestroy();
	}

	/* 屏幕需要被另一个intent所激活时执行 */
	@Override
	protected void onPause()
	{
		Log.v("EditComment", "========onPause=======");
		super.onPause();
	}

	/* 重新启动时执行 */
	@Override
	protected void onRestart()
	{
		Log.v("EditComment", "========onRestart=======");
		super.onRestart();
	}

	/* 屏幕被显示在最前端时执行 */
	@Override
	protected void onResume()
	{
		Log.v("EditComment", "========onResume=======");
		super.onResume();

		InputMethodManager imm =
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard and then moves the cursor to the end of any text already
		// entered.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		commentEdit.setSelection(commentEdit.getText().length());
	}

	/* 屏幕开始被显示出来时执行 */
	@Override
	protected void onStart()
	{
		Log.v("EditComment", "========onStart=======");

		super.onStart();
	}

	/* 屏幕不再被显示时执行 */
	@Override
	protected void onStop()
	{
		Log.v("EditComment", "========onStop=======");
		super.onStop();
	}
}
