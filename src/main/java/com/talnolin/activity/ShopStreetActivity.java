/*
 * Shows a paged list of shops for the stored user. On creation it posts the user's cached location
 * to the user endpoint and, only if the server answers success 1, starts ShopStreetLoadTask. Later
 * pages come through onLoadMore, which posts a ShopStreetNextPageRunnable after a one-second
 * delay. loadShops fetches one page of pageSize shops starting at shopOffset, appends them as maps
 * to shopList and rebinds the list. The static reachedEnd flag stops paging once the server
 * answers 3, and most lifecycle callbacks clear it again.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.JsonRequester;
import com.talnolin.adapter.LocationHelper;
import com.talnolin.adapter.ShopListAdapter;
import com.talnolin.view.LoadMoreListener;
import com.talnolin.view.ShopListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShopStreetActivity extends Activity implements LoadMoreListener
{
    /**
     * Each key names both a field in the server's JSON and the key under which loadShops stores
     * that value in a row map, so changing one changes both.
     */
    static String uidKey = "uid";
    static String shopsKey = "shops";
    static String sidKey = "sid";
    static String snameKey = "sname";
    static String saddressKey = "saddress";
    static String simgKey = "s_img";
    static String isGoodsKey = "is_goods";
    static String isFoodKey = "is_food";
    static String isClothKey = "is_cloth";
    static String isBeautyKey = "is_beauty";
    static String isMedicalKey = "is_medical";

    private TalnoLin app;

    private SharedPreferences prefs;
    private Handler handler;

    private Button backButton;
    private Button markButton;

    ShopListView shopListView;
    LinearLayout loadingLayout;

    /**
     * Rows are HashMaps keyed by the static key strings; the list only grows, with each page
     * appended after the last.
     */
    ArrayList shopList;
    ShopListAdapter shopAdapter;

    JsonRequester requester;
    int userId;
    /**
     * Number of shops received so far, sent as "start"; for example, after two pages of 20 it is
     * 40, so the next request asks from 40.
     */
    int shopOffset = 0;
    int pageSize = 20;
    /**
     * Being static, it is shared by every instance of this activity; loadShops sets it on server
     * code 3, and onPause, onResume, onRestart and onDestroy clear it, so leaving and returning
     * allows paging again.
     */
    public static boolean reachedEnd = false;
    /**
     * First visible row, captured before each rebind so the list can be put back at it.
     */
    int savedPosition = 0;

    private View.OnClickListener clickListener = new ShopStreetClickListener(this);

    /**
     * Returns the server's success code, or -1 when the request returns null or the reply has no
     * integer success, because either exception is swallowed.
     */
    private int saveLocation(String latitude, String longitude, String province, String city, String district){
        int result = -1;

        List params = new ArrayList();
        params.add(new BasicNameValuePair("o", "putmap"));
        params.add(new BasicNameValuePair(uidKey, userId+""));
        // Concatenation turns a missing coordinate into the text null: both missing gives
        // "null,null", while "31.2" and "121.5" give "31.2,121.5".
        params.add(new BasicNameValuePair("gmap", latitude+","+longitude));
        params.add(new BasicNameValuePair("province", province));
        params.add(new BasicNameValuePair("city", city));
        params.add(new BasicNameValuePair("district", district));
        JsonRequester jRequester = new JsonRequester();
        JSONObject jsonMap = jRequester.request("http://api.app-server.example/user.php", "GET", params);

        try {
            result = jsonMap.getInt("success");
        } catch (Exception ignored) {
        }

        return result;
    }

    static void resetPageSize(ShopStreetActivity activity, int size) {
        activity.pageSize = 20;
    }

    /**
     * Fetches pageSize shops from shopOffset and, depending on the reply's success code, appends
     * them and rebinds the list, marks the end, or shows a toast.
     */
    static void loadShops(ShopStreetActivity activity) {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("o", "get"));
        params.add(new BasicNameValuePair(uidKey, activity.userId+""));
        params.add(new BasicNameValuePair("start", activity.shopOffset+""));
        params.add(new BasicNameValuePair("num", activity.pageSize+""));
        JSONObject jsonShops = activity.requester.request("http://api.app-server.example/shop.php", "GET", params);
        Log.v("getshoplist", " " + jsonShops);
        if (jsonShops != null) {
            try {
                int result = jsonShops.getInt("success");
                // The message is read before the switch, so a reply without a message string
                // throws here; even a successful page is then dropped and only logged.
                String message = jsonShops.getString("message");
                switch (result) {
                    case 1:
                        JSONArray shops = jsonShops.getJSONArray(shopsKey);
                        // The offset advances by the count actually returned, so a short last page
                        // of 7 after 40 leaves it at 47.
                        activity.shopOffset += shops.length();
                        for (int index = 0; index < shops.length(); index++) {
                            int sid = shops.getJSONObject(index).getInt(sidKey);
                            String sname = shops.getJSONObject(index).getString(snameKey);
                            String saddress = shops.getJSONObject(index).getString(saddressKey);
                            String simg = shops.getJSONObject(index).getString(simgKey);
                            int isFood = shops.getJSONObject(index).getInt(isFoodKey);
                            int isGoods = shops.getJSONObject(index).getInt(isGoodsKey);
                            int isCloth = shops.getJSONObject(index).getInt(isClothKey);
                            int isBeauty = shops.getJSONObject(index).getInt(isBeautyKey);
                            int isMedical = shops.getJSONObject(index).getInt(isMedicalKey);
                            HashMap map = new HashMap();
                            map.put(sidKey, sid);
                            map.put(snameKey, sname);
                            map.put(saddressKey, saddress);
                            map.put(simgKey, simg);
                            map.put(isFoodKey, isFood);
                            map.put(isGoodsKey, isGoods);
                            map.put(isClothKey, isCloth);
                            map.put(isBeautyKey, isBeauty);
                            map.put(isMedicalKey, isMedical);
                            activity.shopList.add(map);
                        }
                        // Each page builds a fresh adapter over the whole accumulated list;
                        // setting it resets the list's position, so the first visible row is saved
                        // before and selected again after.
                        activity.shopAdapter = new ShopListAdapter(activity, activity.shopList);
                        Log.v("firstposition", " " + activity.shopListView.getFirstVisiblePosition());
                        activity.savedPosition = activity.shopListView.getFirstVisiblePosition();
                        activity.shopListView.setAdapter(activity.shopAdapter);
                        activity.shopListView.setSelection(activity.savedPosition);
                        ShopListAdapter.refreshListView(activity.shopListView);
                        break;
                    case 3:
                        // Code 3 marks the end, so later onLoadMore calls send no request.
                        reachedEnd = true;
                        break;
                    default:
                        // Any other code, including 0, shows the server's own message.
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception ex) {
                Log.e("Exception", ex.toString());
            }
        } else {
            // A null reply is reported as a network problem.
            Toast.makeText(activity, activity.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onLoadMore() {
        // While more pages may exist, the fetch is posted with a 1000 ms delay on the handler
        // created in onCreate; once the end is reached, the list's refresh is finished and no
        // request is made.
        if (!reachedEnd){
            handler.postDelayed(new ShopStreetNextPageRunnable(this), 1000);
        } else {
            shopListView.finishRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("ShopStreetActivity","========onCreate=======");

        // The application context must be a TalnoLin or this cast fails; the activity registers
        // itself with it.
        app = (TalnoLin) getApplicationContext();
        app.addActivity(this);
        setContentView(R.layout.shop_street_layout);

        requester = new JsonRequester(this);

        backButton = (Button)findViewById(R.id.btn_back);
        markButton = (Button)findViewById(R.id.btn_mark);
        shopListView = (ShopListView)findViewById(R.id.list_view_shops);
        loadingLayout = (LinearLayout)findViewById(R.id.layout_loadding);

        // A missing uid yields -1, which hides the mark button below.
        prefs = getSharedPreferences("com.talnolin", Activity.MODE_PRIVATE);
        prefs.edit();
        userId = prefs.getInt("uid", -1);

        shopList = new ArrayList();
        handler = new Handler();

        shopListView.setRefreshEnabled(true);
        shopListView.setListener(this);

        if (userId == -1) {
            markButton.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(clickListener);
        markButton.setOnClickListener(clickListener);

        ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Location and shops are requested only when an active network is reported available;
        // otherwise only a toast is shown and the list stays empty.
        if(networkInfo!=null && networkInfo.isAvailable()){
            LocationHelper locationHelper = new LocationHelper(this);
            locationHelper.startLocation();

            // These read whatever the preferences hold right after startLocation is called; any
            // missing key gives null.
            String latitude = prefs.getString("MyLatitude",null);
            String longitude = prefs.getString("MyLongitude",null);
            String province = prefs.getString("province",null);
            String city = prefs.getString("city", null);
            String district = prefs.getString("district", null);

            // The location post runs before any shop request; only success 1 starts
            // ShopStreetLoadTask, and any other code, including -1 from a failed request, shows a
            // fixed failure toast.
            int success = saveLocation(latitude, longitude, province, city, district);
            if (success == 1) {
                new ShopStreetLoadTask(this).execute();
            } else {
                Toast.makeText(this, "获取数据失败，请重试！", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy(){
        Log.v("ShopStreetActivity","========onDestroy=======");
        super.onDestroy();
        reachedEnd = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the event.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            this.finish();
            return true;
        }

        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onPause(){
        Log.v("ShopStreetActivity","========onPause=======");
        super.onPause();
        reachedEnd = false;

    }

    @Override
    protected void onRestart(){
        Log.v("ShopStreetActivity","========onRestart=======");
        super.onRestart();
        reachedEnd = false;

    }

    @Override
    protected void onResume(){
        Log.v("ShopStreetActivity","========onResume=======");
        super.onResume();
        reachedEnd = false;

    }

    @Override
    protected void onStart(){
        Log.v("ShopStreetActivity","========onStart=======");
        super.onStart();

    }

    @Override
    protected void onStop(){
        Log.v("ShopStreetActivity","========onStop=======");
        super.onStop();

    }
}
