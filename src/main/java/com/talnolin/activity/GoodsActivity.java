/*
 * Shows a goods page with an auto-advancing advertisement gallery, three position dots and a list
 * of brands, all fetched as JSON from the share endpoint for the stored user id. onCreate looks up
 * the views, reads uid from the shared preferences, marks the first dot and starts GoodsLoadTask.
 * The static loadAds and loadBrands fill adList and brandList, and showAds and showBrands bind
 * those lists to adapters, so each show call displays only what the matching load has already
 * added. showAds also starts adTimer, which onDestroy cancels; gallery selection, gallery clicks
 * and the two buttons go to listener classes that take this activity.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.AdGalleryAdapter;
import com.talnolin.adapter.BrandListAdapter;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.view.GoodsGalleryTop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsActivity extends Activity {
    private TalnoLin talnoLin;
    GoodsGalleryTop galleryView;
    ImageView[] dotViews;
    ListView goodsListView;
    LinearLayout loadingLayout;
    private ScrollView scrollView;
    private Button backButton;
    private Button markButton;
    /**
     * The number of ads held in adList after a successful load; it stays 0 if loading fails.
     */
    int adCount;
    int position = 0;
    int dotCount;
    int userId;
    private SharedPreferences preferences;
    ArrayList adList;// 存放广告图片
    ArrayList brandList;
    JsonRequester requestHelper;
    private AdapterView.OnItemSelectedListener itemSelectedListener = new GoodsPageSelectedListener(
            this);
    private AdapterView.OnItemClickListener itemClickListener = new GoodsItemClickListener(
            this);
    private View.OnClickListener clickListener = new GoodsClickListener(this);
    /**
     * One TimerTask instance for the life of the activity; java.util.Timer will not schedule a
     * task that was already scheduled, so showAds can run only once per activity.
     */
    TimerTask adTimerTask = new GoodsAutoScrollTask(this);
    Timer adTimer;
    Handler messageHandler = new GoodsScrollHandler(this);

    // 获取广告列表
    static void loadAds(GoodsActivity activity) {
        int index = 0;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("o", "getads"));
        // uid is -1 when no user id is stored, and that value is sent as it is.
        params.add(new BasicNameValuePair("uid", String.valueOf(activity.userId)));
        JSONObject jsonObject = activity.requestHelper.request(
                "http://api.app-server.example/share.php", "GET", params);
        // A null reply or a missing key throws inside this try and is only logged.
        try {
            int success = jsonObject.getInt("success");
            String message = jsonObject.getString("message");
            if (success == 1) {
                JSONArray ads = jsonObject.getJSONArray("ads");
                for (; index < ads.length(); index++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    String imageAd = ads.getJSONObject(index).getString("img_ad");
                    int pid = ads.getJSONObject(index).getInt("pid");
                    map.put("img_ad", imageAd);
                    map.put("pid", pid);
                    // Each ad becomes a map with img_ad holding the image address and pid the
                    // product id; adList is appended to and never cleared here, so repeated loads
                    // accumulate entries.
                    activity.adList.add(map);
                }
                // adCount is set only when the whole array was parsed; if one ad fails midway, the
                // ads before it stay in adList but adCount keeps its old value.
                activity.adCount = activity.adList.size();
                return;
            }
            // Any success value other than 1 shows the server's message text as a toast.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    // 显示广告并定时切换
    static void showAds(GoodsActivity activity) {
        AdGalleryAdapter adAdapter = new AdGalleryAdapter(activity, activity.adList);
        activity.galleryView.setAdapter(adAdapter);
        activity.adTimer = new Timer();
        // The first switch comes after 3 seconds and then one every 3 seconds; the task runs on
        // the Timer's own thread, not the UI thread.
        activity.adTimer.schedule(activity.adTimerTask, 3000L, 3000L);
    }

    // 获取品牌列表
    static void loadBrands(GoodsActivity activity) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("o", "getBrands"));
        params.add(new BasicNameValuePair("uid", String.valueOf(activity.userId)));
        JSONObject jsonObject = activity.requestHelper.request(
                "http://api.app-server.example/share.php", "GET", params);
        try {
            int success = jsonObject.getInt("success");
            String message = jsonObject.getString("message");
            if (success == 1) {
                JSONArray brands = jsonObject.getJSONArray("brands");
                // Each brand is read field by field; a missing key stops the loop, leaving earlier
                // brands in brandList and skipping the rest.
                for (int i = 0; i < brands.length(); i++) {
                    String brandName = brands.getJSONObject(i).getString("brandname");
                    int productNum = brands.getJSONObject(i).getInt("productnum");
                    String hotImg = brands.getJSONObject(i).getString("hot_img");
                    String hot1Img = brands.getJSONObject(i).getString("hot1_img");
                    String hot2Img = brands.getJSONObject(i).getString("hot2_img");
                    String hot3Img = brands.getJSONObject(i).getString("hot3_img");
                    String hot4Img = brands.getJSONObject(i).getString("hot4_img");
                    int hotId = brands.getJSONObject(i).getInt("hot_id");
                    int hot1Id = brands.getJSONObject(i).getInt("hot1_id");
                    int hot2Id = brands.getJSONObject(i).getInt("hot2_id");
                    int hot3Id = brands.getJSONObject(i).getInt("hot3_id");
                    int hot4Id = brands.getJSONObject(i).getInt("hot4_id");
                    JSONArray keywords = brands.getJSONObject(i).getJSONArray("keywords");
                    ArrayList<HashMap<String, Object>> keywordList = new ArrayList<HashMap<String, Object>>();
                    // keywords becomes a list of maps with kwname and kwid, one per keyword,
                    // stored under the brand's keywords key.
                    for (int j = 0; j < keywords.length(); j++) {
                        HashMap<String, Object> keywordMap = new HashMap<String, Object>();
                        String keywordName = keywords.getJSONObject(j).getString("kwname");
                        int keywordId = keywords.getJSONObject(j).getInt("kwid");
                        keywordMap.put("kwname", keywordName);
                        keywordMap.put("kwid", keywordId);
                        keywordList.add(keywordMap);
                    }
                    // The brand map keeps the server's key names, such as productnum and hot1_id,
                    // so the names in the reply and in the map match.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("keywords", keywordList);
                    map.put("brandname", brandName);
                    map.put("productnum", productNum);
                    map.put("hot_img", hotImg);
                    map.put("hot1_img", hot1Img);
                    map.put("hot2_img", hot2Img);
                    map.put("hot3_img", hot3Img);
                    map.put("hot4_img", hot4Img);
                    map.put("hot_id", hotId);
                    map.put("hot1_id", hot1Id);
                    map.put("hot2_id", hot2Id);
                    map.put("hot3_id", hot3Id);
                    map.put("hot4_id", hot4Id);
                    activity.brandList.add(map);
                }
                return;
            }
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    // 显示品牌列表
    static void showBrands(GoodsActivity activity) {
        BrandListAdapter brandAdapter = new BrandListAdapter(activity, activity.brandList);
        activity.goodsListView.setAdapter(brandAdapter);
        brandAdapter.adjustListViewHeight(activity.goodsListView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("GoodsActivity", "========onCreate=======");
        // 获取全局上下文
        talnoLin = (TalnoLin) getApplicationContext();
        talnoLin.addActivity(this);

        setContentView(R.layout.goods_activity_layout);

        backButton = (Button) findViewById(R.id.btn_back);
        markButton = (Button) findViewById(R.id.btn_mark);
        galleryView = (GoodsGalleryTop) findViewById(R.id.gallery_goods);
        // Exactly three dots are looked up, so dotCount below is 3 whatever the number of ads.
        dotViews = new ImageView[] { (ImageView) findViewById(R.id.dot_1),
                (ImageView) findViewById(R.id.dot_2),
                (ImageView) findViewById(R.id.dot_3) };
        goodsListView = (ListView) findViewById(R.id.list_view_goods);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loadding);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.setVerticalScrollBarEnabled(false);

        requestHelper = new JsonRequester(this);

        preferences = this.getSharedPreferences("com.talnolin",
                Context.MODE_PRIVATE);
        // -1 marks a user who has no stored uid.
        userId = preferences.getInt("uid", -1);

        dotViews[0].setImageDrawable(this.getBaseContext().getResources()
                .getDrawable(R.drawable.ic_app_disc_hover));// 设置第一个选中
        adList = new ArrayList();
        brandList = new ArrayList();
        dotCount = dotViews.length;// 索引小点总数

        backButton.setOnClickListener(clickListener);
        markButton.setOnClickListener(clickListener);
        galleryView.setOnItemSelectedListener(itemSelectedListener);
        galleryView.setOnItemClickListener(itemClickListener);

        // Fetching is left to GoodsLoadTask; onCreate itself makes no request.
        new GoodsLoadTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        Log.v("GoodsActivity", "========onDestroy=======");
        // adTimer is null until showAds has run, so the check skips a timer that was never
        // started; cancelling stops further ad switches once the screen is gone.
        if (adTimer != null) {
            adTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Back finishes the screen and consumes the key; any other key takes the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        // The lifecycle overrides only log their stage under the GoodsActivity tag before the
        // default behaviour.
        Log.v("GoodsActivity", "========onPause=======");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.v("GoodsActivity", "========onRestart=======");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.v("GoodsActivity", "========onResume=======");
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.v("GoodsActivity", "========onStart=======");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.v("GoodsActivity", "========onStop=======");
        super.onStop();
    }
}
