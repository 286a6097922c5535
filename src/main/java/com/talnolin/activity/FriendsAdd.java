/*
 * Builds the add-friends menu from three UITableView sections: one for exact search, one for
 * people nearby and one with four suggestion categories, each wired to its own click listener. The
 * back button goes to a shared FriendsAddClickListener, and a FriendsAddDelayTask is posted to run
 * on this thread's looper shortly after the screen is created.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import br.com.dina.ui.widget.UITableView;

import com.talnolin.R;

public class FriendsAdd extends Activity {

    private Button backButton;
    private UITableView searchAccurateTable;
    private UITableView nearbyTable;
    private UITableView conditionTable;
    static String pageKey = "page";
    static String nearbyKey = "nearby";
    static String mayInterestKey = "mayinterest";
    static String sameCityKey = "insamecity";
    static String samePetKey = "keepsamepet";
    static String mostPopularKey = "mostpopular";
    private View.OnClickListener clickListener = new FriendsAddClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.friends_add);

        SharedPreferences sharedPreferences = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);

        // 获取控件
        backButton = (Button) findViewById(R.id.btn_back);
        searchAccurateTable = (UITableView) findViewById(R.id.tableView_search_accurately);
        nearbyTable = (UITableView) findViewById(R.id.tableView_search_nearby);
        conditionTable = (UITableView) findViewById(R.id.tableView_search_with_condition);

        searchAccurateTable.addBasicItem(getString(R.string.search_accurately));
        nearbyTable.addBasicItem(getString(R.string.somebody_nearby));
        // These four items keep this order, which fixes their positions within the condition
        // table.
        conditionTable.addBasicItem(getString(R.string.may_interested_person));
        conditionTable.addBasicItem(getString(R.string.sb_in_same_city));
        conditionTable.addBasicItem(getString(R.string.sb_keep_same_pet));
        conditionTable.addBasicItem(getString(R.string.most_popular_person));

        // 格式化UITableView
        searchAccurateTable.commit();
        nearbyTable.commit();
        conditionTable.commit();

        // 设置各项栏目点击事件
        FriendsAddAccurateListener addAccurateListener = new FriendsAddAccurateListener(
                this);
        FriendsAddSearchListener addSearchListener = new FriendsAddSearchListener(
                this);
        FriendsAddTypeListener addTypeListener = new FriendsAddTypeListener(
                this);

        searchAccurateTable.setClickListener(addAccurateListener);
        nearbyTable.setClickListener(addSearchListener);
        conditionTable.setClickListener(addTypeListener);

        // Only the back button uses the shared click listener; the table rows use the three
        // dedicated ones.
        backButton.setOnClickListener(clickListener);


        //定时处理
        Handler handler = new Handler();

        //延迟100ms执行
        handler.postDelayed(new FriendsAddDelayTask(this), 100);
    }
}
