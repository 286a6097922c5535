/*
 * Searches for one user by the exact text typed in the condition field and opens that user's
 * profile screen. onCreate registers the activity with the application object, inflates the layout
 * and routes both buttons to one FriendsAccurateSearchClickListener. searchExactly reads
 * conditionEdit, sends a searchExact GET through requestHelper and, on success, starts
 * UserInfoDetails with the found user id and this screen's name as the page extra. Failures end in
 * a short toast or a log line, and Back simply finishes the screen.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsAccurateSearch extends Activity {
    private TalnoLin talnoLin;
    static String messageKey = "message";
    static String successKey = "success";
    static String userIdKey = "userid";
    static String friendsKey = "friends";
    static String pageKey = "page";
    static String activityName = "FriendsAccurateSearch";
    private Button searchButton;
    private Button addFriendButton;
    private View.OnClickListener clickListener = new FriendsAccurateSearchClickListener(
            this);
    JsonRequester requestHelper;
    EditText conditionEdit;
    String searchCondition;
    int selectedUserId;

    // 按输入条件精确查找用户，找到后打开其资料页
    static void searchExactly(FriendsAccurateSearch search) {
        int index = 0;
        // The text is sent exactly as typed, with no trimming, so a single space counts as
        // non-empty and is searched.
        search.searchCondition = search.conditionEdit.getText().toString();
        if (!search.searchCondition.equals("") && search.searchCondition != null) {
            Log.v("searchCondition", search.searchCondition);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("o", "searchExact"));
            params.add(new BasicNameValuePair("key", search.searchCondition));
            // The reply is read as soon as request returns, and a null reply is reported below as
            // a network problem.
            JSONObject jsonObject = search.requestHelper.request(
                    "http://api.app-server.example/friend.php", "GET", params);
            if (jsonObject == null) {
                Toast.makeText(search, search.getResources().getString(R.string.please_check_network),
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    int success = jsonObject.getInt(successKey);
                    // Reading message throws if the key is absent, which drops to the catch and
                    // shows no toast.
                    jsonObject.getString(messageKey);
                    if (success == 1) {
                        JSONArray friends = jsonObject.getJSONArray(friendsKey);
                        // Each entry overwrites selectedUserId, so with several matches the last
                        // one is opened; with an empty array the field keeps its earlier value, 0
                        // on a fresh screen, and UserInfoDetails still starts.
                        for (; index < friends.length(); index++) {
                            search.selectedUserId = friends.getJSONObject(index).getInt(userIdKey);
                        }
                        Intent intent = new Intent();
                        intent.putExtra(userIdKey, search.selectedUserId);
                        // The page extra tells the profile screen which activity opened it, here
                        // the literal FriendsAccurateSearch.
                        intent.putExtra(pageKey, activityName);
                        intent.setClass(search, UserInfoDetails.class);
                        search.startActivity(intent);
                        // Returning here skips the not-found toast below, which is reached for any
                        // success value other than 1.
                        return;
                    }
                    Toast.makeText(search, search.getResources().getString(R.string.user_not_find),
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // JSON errors are only logged, so the user sees no message in that case.
                    Log.e("Exception", e.toString());
                }
            }
        } else {
            Toast.makeText(search, search.getResources().getString(R.string.input_can_not_be_null),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取全局上下文
        talnoLin = (TalnoLin) getApplicationContext();
        talnoLin.addActivity(this);

        setContentView(R.layout.friends_accurate_search);

        requestHelper = new JsonRequester(this);

        conditionEdit = (EditText) findViewById(R.id.edit_text_search_condition);
        searchButton = (Button) findViewById(R.id.button_search);
        addFriendButton = (Button) findViewById(R.id.button_add_friend);

        // 初始化属性
        conditionEdit.setText("");
        searchButton.setOnClickListener(clickListener);
        addFriendButton.setOnClickListener(clickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Back finishes this screen directly and reports the key as handled, while other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
