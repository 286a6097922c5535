/*
 * Builds the list header of the shop street: an ad gallery with three page dots. When a network is
 * available, the constructor loads the ads through the shop API, binds them with AdGalleryAdapter
 * and starts a Timer that runs AutoScrollTask every 3000 ms. The attach and detach callbacks stop
 * the timer and start it again as the header leaves and re-enters the window. The two gallery
 * listeners read ads, adCount, dotViews and dotCount from this object to open a shop and to light
 * the matching dot.
 */
package com.talnolin.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnolin.R;
import com.talnolin.adapter.AdGalleryAdapter;
import com.talnolin.adapter.JsonRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ShopHeaderView extends FrameLayout {

    private int uid;
    /**
     * Set only after a successful ad load; the click listener takes gallery positions modulo this
     * value.
     */
    int adCount;
    /**
     * One HashMap per ad, with keys img_ad (String) and sid (Integer).
     */
    ArrayList ads;
    Context context;
    private SharedPreferences preferences;
    /**
     * The length of dotViews; the selection listener takes gallery positions modulo this value.
     */
    int dotCount;
    ImageView[] dotViews;
    int currentIndex = 0;
    private LinearLayout headerLayout;
    GoodsGalleryTop gallery;
    private JsonRequester apiClient;
    private static String keyUid = "uid";
    private static String keyImgAd = "img_ad";
    static String keySid = "sid";

    private AdapterView.OnItemSelectedListener itemSelectedListener = new ShopGalleryItemSelectedListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new ShopGalleryItemClickListener(this);
    /**
     * Only the constructor schedules this task. A TimerTask can be scheduled only once, so
     * onAttachedToWindow creates a new AutoScrollTask instead.
     */
    private TimerTask rotateTask = new AutoScrollTask(this);
    private Timer timer;
    Handler rotateHandler = new ScrollMessageHandler(this);

    public ShopHeaderView(Context context) {
        super(context);
        this.context = context;

        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout params are set on the view and passed again to
        // addView.
        headerLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.shop_list_header, null);
        headerLayout.setLayoutParams(headerLayoutParams);
        addView(headerLayout, headerLayoutParams);
        gallery = (GoodsGalleryTop) this.findViewById(R.id.gallery_shops);
        // The dots come from three fixed ids, so three dots are shown whatever the number of ads.
        dotViews = new ImageView[] { (ImageView) findViewById(R.id.dot_1), (ImageView) findViewById(R.id.dot_2), (ImageView) findViewById(R.id.dot_3) };
        apiClient = new JsonRequester(context);
        ads = new ArrayList();
        dotCount = dotViews.length;
        preferences = this.context.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
        this.uid = preferences.getInt(keyUid, -1);

        gallery.setOnItemSelectedListener(itemSelectedListener);
        gallery.setOnItemClickListener(itemClickListener);

        // Ads are loaded, bound and rotated only with an active, available network. Otherwise a
        // toast asks the user to check the network and no timer starts, and onAttachedToWindow
        // starts none either because the gallery has no adapter.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable()) {
            // loadAds returns only after the response is handled, so the adapter below is built
            // over the filled list.
            loadAds();

            gallery.setAdapter(new AdGalleryAdapter(this.context, ads));
            timer = new Timer();
            // The first tick comes after 3000 ms and then every 3000 ms, while the view is in its
            // window.
            timer.schedule(rotateTask, 3000, 3000);
        } else {
            Toast.makeText(this.context, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the list takes its header out of the window and back each time it gets a new adapter
        if (timer == null && gallery.getAdapter() != null) {
            timer = new Timer();
            timer.schedule(new AutoScrollTask(this), 3000, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            // Nulling the timer after cancelling it lets onAttachedToWindow start a new one.
            timer.cancel();
            timer = null;
        }
    }

    // 接口调用方法
    private void loadAds() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("o", "getads"));
        params.add(new BasicNameValuePair(keyUid, String.valueOf(uid)));
        JSONObject json = apiClient.request("http://shop-api.example/shop.php", "GET", params);

        try {
            int success = json.getInt("success");
            String message = json.getString("message");
            if (success == 1) {
                JSONArray adslist = json.getJSONArray("ads");
                for (int i = 0; i < adslist.length(); i++) {
                    HashMap ad = new HashMap();

                    String imgad = adslist.getJSONObject(i).getString(keyImgAd);
                    int sid = adslist.getJSONObject(i).getInt(keySid);
                    ad.put(keyImgAd, imgad);
                    ad.put(keySid, sid);
                    ads.add(ad);
                }
                adCount = ads.size();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }
}
